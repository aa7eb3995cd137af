/*
 * Provides a standalone window for form testing against a ServerImpl. Its File menu prints, tries
 * a translation locale and exits, and its View menu toggles the status bar. The menus are built in
 * the constructor, and setEnvironment must follow before the status bar and locale actions take
 * effect, since both skip their work while environment is null. The install methods refill the
 * server's site caches for forms, subroutines and system messages from lists of data objects,
 * clearing each cache first. Server access goes through getServer, so every helper here needs a
 * non-null server.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.MessagesManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.SiteCache;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.ui.FormPrinter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.controls.DlgLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class TestFrame extends JFrame
{
	ServerImpl server = null;
	/**
	 * When this is set, Exit runs this panel's stop action instead of hiding the frame.
	 */
	EditorPanel editorPanel = null;
	FormEnvironment environment;
	JMenu fileMenu;
	JMenuItem printItem, testLocaleItem, exitItem;
	JMenu viewMenu;
	JCheckBoxMenuItem statusBarItem;

	public TestFrame(EditorPanel ep, ServerImpl server)
	{
		super();
		editorPanel = ep;
		this.server = server;
		createMenuBar();
	}

	protected void setEnvironment(FormEnvironment env)
	{
		environment = env;
		// Brings the checkbox in line with the environment, replacing the unchecked default set in
		// createMenuBar.
		statusBarItem.setSelected(environment.isStatusBarVisible());
		getMessagesManager().setBrowserLocale(null);
	}


	protected void createMenuBar()
	{
		printItem = new JMenuItem("Print");
		printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
		printItem.setMnemonic(KeyEvent.VK_P);
		printItem.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent ae)
										{
											handlePrintAction();
										}
									}
		);

		testLocaleItem = new JMenuItem("Test Translation...");
		testLocaleItem.addActionListener(new ActionListener()
										 {
											 public void actionPerformed(ActionEvent ae)
											 {
												 handleTestLocaleAction();
											 }
										 }
		);

		exitItem = new JMenuItem("Exit");
		exitItem.setMnemonic(KeyEvent.VK_X);
		exitItem.addActionListener(new ActionListener()
								   {
									   public void actionPerformed(ActionEvent ae)
									   {
										   handleExitAction();
									   }
								   }
		);

		statusBarItem = new JCheckBoxMenuItem("Status Bar");
		statusBarItem.setMnemonic(KeyEvent.VK_B);
		statusBarItem.setSelected(false);
		statusBarItem.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent a)
											{
												// The checkbox has already toggled when the action
												// fires, so its new state is what gets applied.
												handleStatusBarAction(statusBarItem.isSelected());
											}
										}
		);

		fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);

		fileMenu.add(printItem);
		fileMenu.add(testLocaleItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);

		viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.add(statusBarItem);

		JMenuBar mb = new JMenuBar();
		mb.add(fileMenu);
		mb.add(viewMenu);

		setJMenuBar(mb);
	}

	protected void handlePrintAction()
	{
		FormPrinter printer = new FormPrinter(this, false);
		printer.print();
	}

	protected void handleTestLocaleAction()
	{
		// The dialog starts from the manager's test locale when one exists and falls back to the
		// JVM default locale.
		Locale l = getMessagesManager() != null ? getMessagesManager().getTestLocale() : null;
		DlgLocale dlg = new DlgLocale(this, l != null ? l : Locale.getDefault(),
									  getJavaLocalesFromDB());
		if (dlg.showDialog())
		{
			l = dlg.getResult();
			// The chosen locale is applied only when there is a result, a messages manager and an
			// environment. The JVM default is set first; then the environment switches, propagates
			// the locale and is notified.
			if (l != null && getMessagesManager() != null && environment != null)
			{
				Locale.setDefault(l);
				environment.switchLocaleForTestMode(l);
				environment.propagateLocale(l);
				environment.localeSet();
			}
			// Menu labels are refreshed whenever the dialog is confirmed, even if no locale was
			// applied.
			setupButton();
		}
	}

	private void setupButton()
	{
		DsMessages messages = null;
		try
		{
			// Any failure while fetching UI messages, including a null manager, is swallowed and
			// leaves messages null, so the menus keep their current labels.
			messages = (DsMessages) getMessagesManager().getUIMessages();
		}
		catch (Throwable t)
		{
		}
		if (messages != null)
		{
			FormEnvironment.setupMenuItem(fileMenu, messages, "FILE");
			FormEnvironment.setupMenuItem(printItem, messages, "PRINT");
			FormEnvironment.setupMenuItem(testLocaleItem, messages, "TEST_LOCALE", true);
			FormEnvironment.setupMenuItem(exitItem, messages, "EXIT");
			FormEnvironment.setupMenuItem(viewMenu, messages, "VIEW", false);
			FormEnvironment.setupMenuItem(statusBarItem, messages, "STATUS_BAR", false);
		}
	}

	private Vector getJavaLocalesFromDB()
	{
		Vector locales = null;
		try
		{
			locales = getServer().getLocaleManager().getJavaLocales();
		}
		catch (AlleviaException e)
		{
			// On failure the error is logged and null is returned, so the locale dialog receives
			// no list.
			EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
		}
		return locales;
	}

	private MessagesManager getMessagesManager()
	{
		return getServer().getMessagesManager();
	}

	protected void handleExitAction()
	{
		// With an editor panel, the panel's stop action takes over; without one, the frame is only
		// hidden.
		if (editorPanel != null)
		{
			editorPanel.handleStopAction();
		}
		else
		{
			this.setVisible(false);
		}
	}

	private void handleStatusBarAction(boolean show)
	{
		if (environment != null)
		{
			environment.setStatusBarVisible(show);
		}
	}

	protected void installForms(List forms)
	{
		// The cache is emptied before the null check, so passing null leaves no forms cached.
		clearFormCache();
		if (forms != null)
		{
			Vector tmpVec = new Vector();
			for (int i = 0; i < forms.size(); i++)
			{
				tmpVec.add(ManagerSupport.createDeAnzaForm((DForm) forms.get(i), getServer()));
			}
			getServer().getFormManager().addObjectsToCache(tmpVec);
		}
	}

	private void clearFormCache()
	{
		getSiteCache().getFormCache().clear();
	}

	protected void installSubroutines(List subroutines)
	{
		clearSubroutineCache();
		if (subroutines != null)
		{
			Vector tmpVec = new Vector();
			for (int i = 0; i < subroutines.size(); i++)
			{
				tmpVec.add(ManagerSupport.createSubroutine((DLibrary) subroutines.get(i),
														   getServer()));
			}
			getServer().getSubroutineManager().addObjectsToCache(tmpVec);
		}
	}

	private void clearSubroutineCache()
	{
		getSiteCache().getSubroutineCache().clear();
	}

	protected void installSystemDefinedMessages(List messages)
	{
		getSiteCache().getMessagesCache().clear();
		if (messages != null)
		{
			Vector tmpVec = new Vector();
			for (int i = 0; i < messages.size(); i++)
			{
				DMessagePack dmp = (DMessagePack) messages.get(i);
				// Only system-defined message packs are cached; all others are skipped.
				if (dmp.isSystemDefined())
				{
					tmpVec.add(ManagerSupport.createDsMessages(dmp, getServer()));
				}
			}
			getServer().getMessagesManager().addObjectsToCache(tmpVec);
		}
	}

	private SiteCache getSiteCache()
	{
		return getServer().getSiteCache();
	}

	public boolean isLoggedIn()
	{
		return server.isLoggedIn();
	}

	public ServerImpl getServer()
	{
		return server;
	}

	public User getUser()
	{
		try
		{
			return server.getLoggedUser();
		}
		catch (Exception e)
		{
			// Any exception raised while fetching the logged user yields null.
			return null;
		}
	}
}
