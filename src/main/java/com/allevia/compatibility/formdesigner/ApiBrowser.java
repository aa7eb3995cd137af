/*
 * Embeds an HTML documentation viewer with back, forward, reload and home buttons, meant to occupy
 * one tab of a JTabbedPane. The constructor builds the toolbar and a read-only HTML pane. It takes
 * the home and API base URLs from a local copy when that file exists, and otherwise from the
 * default server's downloads URL. It then triggers a reload so the home page loads. Link clicks,
 * the home button and displayMethodHelp all go through displayRecordUndo, which pushes the page
 * being left onto URLundoManager before displayPageDirect loads the new one; back and forward swap
 * URLs within that history. Each navigation runs on a new thread, and these threads share
 * currentURL, the history and the button states.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;

/**
 * The ApiBrowser class.  This class displays the OG API documentation
 * embedded into a tabbed dialog panel.
 */

public class ApiBrowser 
	extends JPanel 
	implements HyperlinkListener
{
	// overview-summary.html
	protected static final String DOC_BASE = "/docs/help/pd/api/overview-summary.html";
	/**
	 * Appended to the server's downloads URL to form the base under which displayMethodHelp builds
	 * class page paths.
	 */
	protected static final String API_BASE = "/docs/help/pd/api";
	protected static final String TEST_HOME = "file:////D:/docs/overview-summary.html";
	protected static final String TEST_API_BASE = "file:////D:/docs";

	/**
	 * Home and API base start out pointing at the local copy; the constructor replaces them with
	 * server-based URLs only when that copy is absent and the server lookup succeeds.
	 */
	protected String HOME_DEFAULT = TEST_HOME;
	protected String API_DEFAULT = TEST_API_BASE;

	protected String currentURL = HOME_DEFAULT;

	protected JEditorPane 		htmlPane;

	protected JToolBar      toolBar;

	protected JButton       btnBack;
	protected JButton       btnForward;
	protected JButton       btnHome; 
	protected JButton       btnReload;

	protected AbstractAction  homeAction;
	protected AbstractAction  backAction;
	protected AbstractAction  forwardAction;
	protected AbstractAction  reloadAction;

	protected JTabbedPane tab; 
	protected int         tabIndex;
	/**
	 * Stays true until a page loads successfully; a load failure while it is still true disables
	 * this browser's tab.
	 */
	protected boolean     firstPage;
	
	/**
	 * Back/forward history of visited URLs; URLundoManager explains how its cursor moves.
	 */
	protected URLundoManager undo = new URLundoManager();

	public ApiBrowser(JTabbedPane t, int index) {
		super(new BorderLayout());
		tab = t;
		tabIndex = index;
		firstPage = true;

		createToolBar();
		this.add(toolBar, BorderLayout.NORTH);

		// create the html viewer.
		htmlPane = new JEditorPane();
		htmlPane.setEditorKit(new HTMLEditorKit());
		htmlPane.setEditable(false);
		htmlPane.addHyperlinkListener(this);
		this.add(new JScrollPane(htmlPane),BorderLayout.CENTER);
		// The local check runs first, and the server is queried only when no local copy is found;
		// if the lookup throws, the URLs keep their local defaults and the exception is logged.
		if (testExists())
		{
  			HOME_DEFAULT = TEST_HOME;
			API_DEFAULT = TEST_API_BASE;
			currentURL = HOME_DEFAULT;
		}
		else
		{
			try
			{
				ServerInfo serverInfo = ServerImpl.getDefaultServer().getServerInfo();
				URL url = new URL(serverInfo.getDownloadsURL());
				HOME_DEFAULT = url.toString()+DOC_BASE;
				API_DEFAULT = url.toString()+API_BASE;
				currentURL = HOME_DEFAULT;
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "ApiBrowser()");
			}
		}
		// This fires ReloadAction, which loads currentURL on a background thread, so the first
		// load uses the URLs settled just above.
		btnReload.doClick();
	}

	private boolean testExists()
	{
  		File f = new File(TEST_HOME.substring(9));
  		return f.exists();
	}

	//
	// Method Name : hookup a button with an action. 
	// @param tb
	// @param action
	// @return javax.swing.JButton
	// @exceptions
	//
	private JButton addToolbarButton(JToolBar tb, AbstractAction action) {
		Dimension dim = new Dimension(CommonUI.buttconPrefSize);
		Insets    insets = new Insets(0, 0, 0, 0);
		// JToolBar.add(Action) creates a button bound to the action, so enabling or disabling the
		// action enables or disables the button too.
		JButton   btn = tb.add(action);

		// Clearing the text leaves only the icon visible; the action name is kept as the component
		// name instead.
		btn.setText("");
		btn.setName((String)action.getValue(Action.NAME));
		btn.setAlignmentY((float)0.5);
		btn.setMargin(insets);
		// Setting the current, preferred, minimum and maximum sizes to one value keeps every
		// toolbar button at the same fixed size.
		btn.setSize(dim);
		// Set the various preferred, minimum and maximum buttom sizes...
		btn.setPreferredSize(dim);
		btn.setMinimumSize(dim);
		btn.setMaximumSize(dim);
		return btn;
	}

	//
	// Method Name : Create the toolbar used to navigate the API docs. 
	// @exceptions
	//
	protected void createToolBar() {
		backAction = new BackAction();
		forwardAction = new ForwardAction();
		homeAction = new HomeAction();
		reloadAction = new ReloadAction();

		toolBar = new JToolBar();

		btnBack = addToolbarButton(toolBar,backAction);
		// Back and forward start disabled because the history is empty; updateButtons enables them
		// as history builds up.
		backAction.setEnabled(false);
		btnBack.setRequestFocusEnabled(false);

		btnForward = addToolbarButton(toolBar,forwardAction);
		forwardAction.setEnabled(false);
		btnForward.setRequestFocusEnabled(false);

		btnReload = addToolbarButton(toolBar,reloadAction);
		// This tooltip names the initial home URL; displayPageDirect replaces it with each URL
		// actually loaded.
		btnReload.setToolTipText("Reload "+HOME_DEFAULT);
		btnReload.setRequestFocusEnabled(false);

		btnHome = addToolbarButton(toolBar,homeAction);
		btnHome.setRequestFocusEnabled(false);

		toolBar.setFloatable(false);
	}

	//
	// Method Name 		: When a hyperlink is updated display the docs. 
	// @param he
	// @return void 
	// @exceptions
	//
	public void hyperlinkUpdate(HyperlinkEvent he) {
		// get the URL/String that corresponds to the link click.
		if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// Only ACTIVATED events, which are link clicks, get here, so hover events are ignored.
			// The link is normalized and then loaded on a new thread, so the handler returns
			// without waiting for the page.
			String sURL = he.getURL().toString();
			final String dest = makeValidURL(sURL);
			// pin/fire off a thread to do the work in the background.
			new Thread() {
				public void run() {
					displayRecordUndo(dest);
				}
			}.start();
		}
	}

	/**
	 * Derives back/forward availability from the history and uses the neighbouring URL as each
	 * button's tooltip; it is called after each history change.
	 */
	public void updateButtons() {
		boolean b = undo.canUndo();
		backAction.setEnabled(b);
		if (b) btnBack.setToolTipText(undo.getUndoPresentationName()); else btnBack.setToolTipText(null);
		b = undo.canRedo();
		forwardAction.setEnabled(b);
		if (b) btnForward.setToolTipText(undo.getRedoPresentationName()); else btnForward.setToolTipText(null);
	}
	
	/**
	 * Builds a class's page path from its binary name. For example, java.lang.String with m
	 * "length" gives API_DEFAULT + "/java/lang/String.html#length". A null class does nothing, a
	 * null m omits the anchor, and nested classes keep their '$' in the file name.
	 */
	public void displayMethodHelp(Class c, final String m) {
		if (c == null)
			return;
		// build the path to doc file...
		String helpFileName = c.getName().replace('.','/')+".html";
		if (m != null) {
			helpFileName += "#" + m;
		}
		final String url = API_DEFAULT + "/" + helpFileName;
		Thread t = new Thread() {
			public void run() {
				displayRecordUndo(url);
			}
		};
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	public void displayRecordUndo(String newURL) {
		// Interning lets the == check catch a repeat of the current page when both are the same
		// interned string; in that case nothing is recorded or reloaded.
		newURL = newURL.intern();
		if (currentURL == newURL) return;
		// The page being left is pushed before the new one loads, which also drops any forward
		// history (see addURL).
		undo.addURL(currentURL);
		updateButtons();
		displayPageDirect(makeValidURL(newURL));
	}

	private String makeValidURL(String sURL)
	{
		String validURL = sURL.trim();
		if (validURL.length() > 0)
		{
			String sTest = validURL.toLowerCase();
			boolean bHTTP = sTest.startsWith("http://") || sTest.startsWith("https://");
			boolean bFILE = sTest.startsWith("file:////");
			if ((!bHTTP)&&(!bFILE))
			{
				// file://c (file://c:/)
				if (sTest.startsWith("file://"))
					validURL = "file:////"+(validURL.substring(7));
				else
				{
					// file: c:/docs/ (c:/docs/)
					if (sTest.indexOf(':') == 1)
						validURL = "file:////"+validURL;
					else
						validURL = "http://"+validURL;
				}
			}
		}
		return validURL;
	}

	//
	// Method Name 		: displayPageDirect 
	// Purpose / Description 	: Will attempt to display the page at the url passed in. 
	// @param newURL 
	// @return void 
	// @exceptions
	//
	public void displayPageDirect(String newURL) {
		// currentURL is set before the load, so after a failure it still names the failed URL and
		// Reload retries it.
		currentURL = newURL;
		btnReload.setToolTipText("Reload "+currentURL);
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// JEditorPane.setPage throws IOException when the page cannot be read; the catch below
			// takes any exception.
			htmlPane.setPage(currentURL);
			firstPage = false;
		}
		catch(Exception e) {
			// Only a failure before any successful load disables the tab, and firstPage stays true
			// afterwards; failures after a successful load are only printed.
			if ((tab != null) && (firstPage) ) {
				tab.setEnabledAt(tabIndex, false);
			}
			System.err.println("***** ApiBrowser.displayPageDirect Problem loading URL... "+currentURL);
		}
		finally {
			// Runs whether or not the load succeeded, so the wait cursor never stays on.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	//
	// Method Name 		: main 
	// @param argv 
	// @return void 
	// @exceptions
	//
	public static void main(String argv[]) {
		JFrame frm = new JFrame();
		frm.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					System.exit(0);
				}
			});
		frm.getContentPane().setLayout(new BorderLayout());
		// No tab is passed in, so load failures here are only printed.
		frm.getContentPane().add(new ApiBrowser(null, 0));
		frm.pack();
		frm.show();
		frm.setSize(800, 600);
		frm.validate();
	}
	
	//
	// Define a simple home action to display the API docs homepage. 
	class HomeAction
		extends AbstractAction
	{
		public HomeAction() {
			putValue(Action.NAME, "Home");
			putValue(Action.SMALL_ICON, getIcon("navigation/Home16.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Home");
			putValue(Action.LONG_DESCRIPTION, "Home");
			putValue(Action.ACTION_COMMAND_KEY, "home-command");
		}

		private  ImageIcon getIcon(String fname) {
			String fullPath = "/toolbarButtonGraphics/" + fname;
			URL url = getClass().getResource(fullPath);
			if (url != null) {
				return new ImageIcon(url);
			}
			return null;
		}

		/**
		 * Home goes through displayRecordUndo, so it enters the history like a link click.
		 */
		public void actionPerformed(ActionEvent ae) { 
			new Thread() { 
				public void run() {
					displayRecordUndo(HOME_DEFAULT);
				}
			}.start();
		}
	}

	class ReloadAction
		extends AbstractAction
	{
		public ReloadAction() {
			putValue(Action.NAME, "Reload");
			putValue(Action.SMALL_ICON, getIcon("general/Refresh16.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Reload");
			putValue(Action.LONG_DESCRIPTION, "Reload");
			putValue(Action.ACTION_COMMAND_KEY, "reload-command");
		}

		private  ImageIcon getIcon(String fname) {
			String fullPath = "/toolbarButtonGraphics/" + fname;
			URL url = getClass().getResource(fullPath);
			if (url != null) {
				return new ImageIcon(url);
			}
			return null;
		}

		/**
		 * Reload bypasses the history and reloads currentURL unchanged.
		 */
		public void actionPerformed(ActionEvent ae) { 
			new Thread() { 
				public void run() {
					displayPageDirect(currentURL);
				}
			}.start();
		}
	}

	class ForwardAction
		extends AbstractAction
	{
		public ForwardAction() {
			putValue(Action.NAME, "Forward");
			putValue(Action.SMALL_ICON, getIcon("navigation/Forward16.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Forward");
			putValue(Action.LONG_DESCRIPTION, "Forward");
			putValue(Action.ACTION_COMMAND_KEY, "forward-command");
		}

		private  ImageIcon getIcon(String fname) {
			String fullPath = "/toolbarButtonGraphics/" + fname;
			URL url = getClass().getResource(fullPath);
			if (url != null) {
				return new ImageIcon(url);
			}
			return null;
		}

		public void actionPerformed(ActionEvent ae) { 
			new Thread() { 
				public void run() {
					try {
						// redo moves the cursor past the entry for the page to show; swapURL then
						// stores the current page in that slot and returns the entry's old URL.
						// With [H, P2] at cursor 1 and P1 showing, redo sets the cursor to 2, and
						// swapURL(P1) gives [H, P1] and returns P2. On CannotRedoException the
						// page stays as it is; the buttons are refreshed either way.
						undo.redo();
						displayPageDirect(undo.swapURL(currentURL));
					} catch (CannotRedoException re) {} finally {
						updateButtons();
					}
				}
			}.start();
		}
	}

	class BackAction
		extends AbstractAction
	{
		public BackAction() {
			putValue(Action.NAME, "Back");
			putValue(Action.SMALL_ICON, getIcon("navigation/Back16.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Back");
			putValue(Action.LONG_DESCRIPTION, "Back");
			putValue(Action.ACTION_COMMAND_KEY, "back-command");
		}

		private  ImageIcon getIcon(String fname) {
			String fullPath = "/toolbarButtonGraphics/" + fname;
			URL url = getClass().getResource(fullPath);
			if (url != null) {
				return new ImageIcon(url);
			}
			return null;
		}

		public void actionPerformed(ActionEvent ae) { 
			new Thread() {
				public void run() {
					try {
						// swapURL puts the current page into the entry behind the cursor and
						// returns the URL it held; undo then steps back, so that entry becomes
						// forward history. With [H, P1] at cursor 2 and P2 showing, this yields
						// [H, P2] at cursor 1 and shows P1.
						String tmpURL = undo.swapURL(currentURL);
						undo.undo();
						displayPageDirect(tmpURL);
					} catch (CannotUndoException ue) {} finally {
						updateButtons();
					}
				}
			}.start();
		}
	}

	/**
	 * Uses CompoundEdit's inherited edits vector as the history: entries before idxAdd are back
	 * history and entries from idxAdd onwards are forward history.
	 */
	class URLundoManager extends javax.swing.undo.CompoundEdit {
		/**
		 * Cursor equal to the number of back entries, ranging from 0 to edits.size().
		 */
		int idxAdd = 0;
	
		public URLundoManager() {
			super();
		}
	
		public String getUndoPresentationName() {
			// Returns the URL of the nearest back entry, used as the back tooltip; it requires
			// idxAdd > 0.
			return ((UndoableURL)edits.elementAt(idxAdd - 1)).getPresentationName();
		}
	
		public String getRedoPresentationName() {
			return ((UndoableURL)edits.elementAt(idxAdd)).getPresentationName();
		}
	
		public void addURL(String url) {
			// Adding while forward entries exist overwrites the slot at the cursor and removes the
			// rest. For example, with [H, P2] at cursor 1 and P1 showing, following a link gives
			// [H, P1] at cursor 2.
			if (edits.size() > idxAdd) {
				edits.setElementAt(new UndoableURL(url), idxAdd++);
				// drop the remaining forward history
				while (edits.size() > idxAdd)
					edits.removeElementAt(idxAdd);
			} else {
				edits.addElement(new UndoableURL(url));
				idxAdd++;
			}
		}
	
		public String swapURL(String url) {
			String old = getUndoPresentationName();
			// Like getUndoPresentationName, this needs idxAdd > 0.
			edits.setElementAt(new UndoableURL(url), idxAdd - 1);
			return old;
		}
	
		public synchronized boolean canUndo() {
			if (idxAdd > 0) {
				UndoableURL edit = (UndoableURL)edits.elementAt(idxAdd - 1);
				// A new UndoableURL counts as done, so AbstractUndoableEdit.canUndo is true for
				// it; an entry passed over by undo becomes undone, which is the state canRedo
				// checks.
				return edit != null && edit.canUndo();
			} else return false;
		}
	
		public synchronized boolean canRedo() {
			if (edits.size() > idxAdd) {
				UndoableURL edit = (UndoableURL)edits.elementAt(idxAdd);
				return edit != null && edit.canRedo();
			} else return false;
		}
	
		public synchronized void undo() throws CannotUndoException {
			// AbstractUndoableEdit.undo marks the entry undone, so canRedo later reports it as
			// available for forward.
			UndoableURL edit = (UndoableURL)edits.elementAt(--idxAdd);
			edit.undo();
		}
	
		public synchronized void redo() throws CannotRedoException {
			// Moves the cursor past the forward entry and marks that entry done again.
			UndoableURL edit = (UndoableURL)edits.elementAt(idxAdd++);
			edit.redo();
		}
	}
	
	/**
	 * A history entry whose presentation name is its URL, which is why the back and forward
	 * tooltips show plain URLs.
	 */
	class UndoableURL extends javax.swing.undo.AbstractUndoableEdit {
		private String url; 
	
		public UndoableURL(String url) {
			this.url = url;
		}
	
		public String getPresentationName() {
			return url;
		}
	}
}
