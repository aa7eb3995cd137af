/*
 * A Swing control window for testing the EventManager singleton. setEventSheetEnvironment stores
 * the environment and creates the manager from it and a configuration. The install methods refill
 * the server's site caches of event sheets, subroutines and system-defined messages. start and
 * stop run and halt the manager and log progress to a read-only text area. getServer reads through
 * the environment field, so setEventSheetEnvironment must come before any install method. The
 * standalone flag decides whether stopping or closing only hides the frame or ends the JVM.
 */
package com.talvaria.eventmanager.test;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.eventlog.ShopOpsServerLog;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.ShopOperationsServerConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is a test class for the eventsheet manager to start event sheet
 */

public class EventManagerTest extends JFrame implements WindowListener {

	private JTextArea output;

	private boolean standalone = false;

	private JButton stopButton;

	private EventSheetEnvironment environment = null;

	/**
	 * main builds a non-standalone frame, so stopping or closing it exits the JVM; start only acts
	 * if an EventManager already exists.
	 */
	public static void main(String[] args) {
		EventManagerTest testFrame = new EventManagerTest(false);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a frame of about 500 by 250: on a 1920x1080 screen the top-left corner lands at
		// (710, 415).
		testFrame.setLocation(dim.width / 2 - 250, dim.height / 2 - 125);
		testFrame.setVisible(true);
		testFrame.start();
	}

	public EventManagerTest() {
		this(false);
	}

	/**
	 * Builds the test control frame; a standalone frame is only hidden when
	 * closed, otherwise closing exits the application.
	 */
	public EventManagerTest(boolean standalone) {
		super();
		this.standalone = standalone;
		this.setTitle("Event Sheet Test Control");

		setBackground(Color.gray);

		getContentPane().setLayout(new BorderLayout());

		output = new JTextArea(5, 50);
		output.setEditable(false);

		JScrollPane scroller = new JScrollPane(output,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(scroller, BorderLayout.CENTER);

		this.stopButton = new JButton("Stop Test Control");
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stop();
			}
		});
		getContentPane().add(stopButton, BorderLayout.SOUTH);

		if (this.standalone) {
			this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		} else {
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		pack();

		// Registering itself means windowClosing runs stop, which clears the event manager and,
		// when not standalone, exits on its own.
		addWindowListener(this);
	}

	/**
	 * set event sheet environment
	 * 
	 * @param environment
	 *            new value for property evironment.
	 */
	public void setEventSheetEnvironment(EventSheetEnvironment environment,
			ShopOperationsServerConfiguration shopOperationsServerConfiguration) {
		// The environment is stored first because getServer, and so every install method, reads
		// the server through it.
		this.environment = environment;
		EventManager.createEventManager(this.environment, shopOperationsServerConfiguration);
	}

	/**
	 * @param eventSheetList
	 *            the eventSheetList to set
	 */
	public void installEventSheets(List eventSheetList) {
		// The cache is cleared even for a null list, so null empties it. Each element must be a
		// DForm; a ClassCastException part way through leaves the cache empty, since
		// addObjectsToCache is never reached.
		clearEventSheetCache();
		if (eventSheetList != null) {
			// Holders are collected first and handed to the manager in a single addObjectsToCache
			// call.
			Vector siteCache = new Vector();
			for (int i = 0; i < eventSheetList.size(); ++i) {
				DForm dForm = (DForm) eventSheetList.get(i);
				siteCache.add(ManagerSupport
						.createEventSheetHolder(dForm, getServer()));
			}
			getServer().getEventSheetManager().addObjectsToCache(siteCache);
		}
	}

	private void clearEventSheetCache() {
		getServer().getSiteCache().getEventSheetCache().clear();
	}

	/**
	 * @param subroutineList
	 *            the subroutineList to set
	 */
	public void installSubroutines(List subroutineList) {
		// Works like installEventSheets, but each element must be a DLibrary and becomes a
		// subroutine.
		clearSubroutineCache();
		if (subroutineList != null) {
			Vector siteCache = new Vector();
			for (int i = 0; i < subroutineList.size(); ++i) {
				DLibrary dLibrary = (DLibrary) subroutineList.get(i);
				siteCache.add(ManagerSupport.createSubroutine(
						dLibrary, getServer()));
			}

			getServer().getSubroutineManager().addObjectsToCache(siteCache);
		}
	}

	private void clearSubroutineCache() {
		getServer().getSiteCache().getSubroutineCache().clear();
	}

	/**
	 * @param messageList
	 *            the messageList to set
	 */
	public void installSystemDefinedMessages(List messageList) {
		// Cleared unconditionally; if no pack in the list is system-defined, an empty Vector is
		// added and the cache stays empty.
		getServer().getSiteCache().getMessagesCache().clear();
		if (messageList != null) {
			Vector siteCache = new Vector();
			for (int i = 0; i < messageList.size(); ++i) {
				DMessagePack dMessagePack = (DMessagePack) messageList.get(i);
				if (dMessagePack.isSystemDefined() == true) { //only system defined messages are installed.
					siteCache.add(ManagerSupport.createDsMessages(
							dMessagePack, getServer()));
				}
			}
			getServer().getMessagesManager().addObjectsToCache(siteCache);
		}
	}

	/**
	 * Throws NullPointerException until setEventSheetEnvironment has set the environment.
	 */
	public ServerImpl getServer() {
		return this.environment.getServer();
	}

	/**
	 * Logs and stops only when a manager exists. The finally block still clears the manager and
	 * hides or exits, even after an exception or when there was no manager.
	 */
	public void stop() {
		try {
			if (EventManager.getEventManager() != null) {
				// stop sets application type 1 for the event log and start sets 2; the values are
				// passed through as they stand.
				EventLog.setApplicationType(1);
				output.append("Stopping Event Sheet Test Control" + "\n");
				EventManager.getEventManager().stop();
				output.append("Stopped Event Sheet Test Control" + "\n");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println(e1);
		} finally {
			EventManager.clearEventManager();
			if (standalone) {
				setVisible(false);
			} else {
				System.exit(0);
			}
		}
	}

	/**
	 * start
	 */
	public void start() {
		// With no manager, start does nothing at all, not even show the frame.
		if (EventManager.getEventManager() != null) {
			try {

				if (standalone) {
					// Only a standalone window is reused after being hidden, so its earlier log is
					// wiped; a non-standalone window keeps appending.
					output.setText("");
				}
				Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
				setLocation(dim.width / 2 - 250, dim.height / 2 - 125);
				setVisible(true);

				output.append("Starting Event Sheet Test Control" + "\n");

				// Start the event manager asynchronously
				new Thread(new Runnable() {
					// Runs on a new thread so start returns at once; the logger setup below may
					// run before or after the manager has finished starting.
					public void run() {
						String[] startReason = EventManager.getEventManager()
								.start();
						// A first element equal to "true" in any case signals failure and the
						// second holds the reason; that message gets no trailing newline.
						if ("true".equalsIgnoreCase(startReason[0])) {
							// Startup failed
							output
									.append("Start Event Sheet Test Control failed, the reson is: "
											+ startReason[1]);
						} else {
							output
									.append("Started Event Sheet Test Control"
											+ "\n");
						}
					}
				}).start();

				//Set up the logger from the shop operations server configuration.
				EventLog.setApplicationType(2);
				// When the manager has no configuration, the log settings are left as they were.
				ShopOperationsServerConfiguration shopOperationsServerConfiguration = EventManager
						.getEventManager()
						.getShopOperationsServerConfiguration();
				if (shopOperationsServerConfiguration != null) {
					ShopOpsServerLog.setLogConfigProperties(
							shopOperationsServerConfiguration.getLogLevel(),
							shopOperationsServerConfiguration.getLogFileSize(),
							shopOperationsServerConfiguration.getLogFileCount());
					ShopOpsServerLog.setLogFolder(shopOperationsServerConfiguration.getLogFolder());
					EventLog.setLogLevel(shopOperationsServerConfiguration.getLogLevel());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println(e1);
			}
		}
	}

	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * Closing runs the same path as the stop button.
	 */
	public void windowClosing(WindowEvent arg0) {
		stop();
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}

}
