/*
 * Embeds a JDIC native web browser in a Swing panel to show the product's JavaDoc, with a toolbar
 * of back, forward, reload and home buttons. The constructor picks the home and API base URLs. It
 * prefers a local D:/docs copy when one exists and otherwise uses the default server's downloads
 * URL, then seeds the history list with the home URL. Pages are loaded through showPage, from
 * displayMethodHelp or the toolbar actions, each on a fresh thread. The browser then calls
 * documentCompleted, which appends new URLs to urlLinkedList and enables the back and forward
 * buttons from the page's position in it.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 *  The JDIC version of the JavaDoc browser.
 */
public class JDICApiBrowser extends JPanel implements WebBrowserListener {

    /**
     * Paths appended to the server's downloads URL when the local docs folder is absent; DOC_BASE
     * is the start page and API_BASE the folder that class pages are resolved under.
     */
    protected static final String DOC_BASE = "/docs/help/pd/api/overview-summary.html";
    protected static final String API_BASE = "/docs/help/pd/api";
    protected static final String TEST_HOME = "file:////D:/docs/overview-summary.html";
    protected static final String TEST_API_BASE = "file:////D:/docs";


    /**
     * These start as the local values and keep them unless the constructor resolves a server URL;
     * createToolBar runs before that, so the reload tooltip it sets reads this starting value.
     */
    protected String HOME_DEFAULT = TEST_HOME;
    protected String API_DEFAULT = TEST_API_BASE;
    protected String homeURLString = HOME_DEFAULT;

    protected org.jdesktop.jdic.browser.WebBrowser jdicWebBrowser;
    protected JToolBar toolBar;
    protected JButton btnBack;
    protected JButton btnForward;
    protected JButton btnHome;
    protected JButton btnReload;

    protected AbstractAction homeAction;
    protected AbstractAction backAction;
    protected AbstractAction forwardAction;
    protected AbstractAction reloadAction;
    /**
     * Visit history: distinct URLs in the order they first finished loading, with the home URL
     * first when it parsed. Back and forward move one index along it from the current page;
     * revisiting a URL never adds a second copy, and nothing is ever removed.
     */
    private LinkedList<URL> urlLinkedList;

    /**
     * Constructor
     */
    public JDICApiBrowser() {
        super(new BorderLayout());

        // The toolbar is built first so it sits in NORTH, and its buttons exist before showPage or
        // documentCompleted can touch them.
        createToolBar();
        add(toolBar, BorderLayout.NORTH);

        this.jdicWebBrowser = new org.jdesktop.jdic.browser.WebBrowser();
        // Registering this panel is what drives the history, because documentCompleted receives
        // each finished load.
        jdicWebBrowser.addWebBrowserListener(this);
        org.jdesktop.jdic.browser.WebBrowser.setDebug(false);

        add(new JScrollPane(this.jdicWebBrowser), BorderLayout.CENTER);

        // decide which homeURLString to use
        if (testExists()) {
            HOME_DEFAULT = TEST_HOME;
            API_DEFAULT = TEST_API_BASE;
            homeURLString = HOME_DEFAULT;
        }
        else {
            try {
                // get the default server
                ServerInfo serverInfo = ServerImpl.getDefaultServer().getServerInfo();
                URL downloadsURL = new URL(serverInfo.getDownloadsURL());
                HOME_DEFAULT = downloadsURL.toString() + DOC_BASE;
                API_DEFAULT = downloadsURL.toString() + API_BASE;
                homeURLString = HOME_DEFAULT;
            }
            catch (Exception e) {
                EventLog.logException(e, this, "JDICApiBrowser()");
            }
        }



        urlLinkedList = new LinkedList<URL>();

        // this is not valid if we cannot see the docs directory
        try {
            // The constructor loads no page; it only records the home URL as history entry 0,
            // which HomeAction shows. If homeURLString does not parse, the list stays empty until
            // the first page completes.
            urlLinkedList.add(new URL(homeURLString));
        } catch (Exception e) {
            EventLog.logException(e, this, "JDICApiBrowser()");
            e.printStackTrace();
        }
    }

    /**
     * @return true is TEST_HOME exists locally
     */
    private boolean testExists() {
        File testFile = new File(TEST_HOME.substring(9));
        return testFile.exists();
    }

    /************************************************************************************************
     * Create the helpbrowser toolbar
     ************************************************************************************************/

    /**
     * create a toolbar button from a <code>javax.swing.Action</code>
     **/
    private JButton addToolbarButton(JToolBar bar, AbstractAction action) {
        // Copied so each button gets its own Dimension built from the shared CommonUI preferred
        // size.
        final Dimension buttonDimension = new Dimension(CommonUI.buttconPrefSize);
        final Insets zeroMargin = new Insets(0, 0, 0, 0);

        JButton button;

        // JToolBar.add(Action) creates the button and binds it to the action, so enabling or
        // disabling the action also changes the button.
        button = bar.add(action);
        // Clearing the text leaves only the action's icon, and the action's NAME is kept as the
        // component name instead.
        button.setText("");
        button.setName((String) action.getValue(Action.NAME));
        button.setAlignmentY(0.5f);
        button.setMargin(zeroMargin);
        button.setSize(buttonDimension);

        // The minimum, maximum and preferred sizes are set together
        button.setPreferredSize(buttonDimension);
        button.setMinimumSize(buttonDimension);
        button.setMaximumSize(buttonDimension);
        return button;
    }

    /**
     * Create the toolbar
     **/
    protected void createToolBar() {

        // Create the actions
        backAction = new BackAction();
        forwardAction = new ForwardAction();
        homeAction = new HomeAction();
        reloadAction = new ReloadAction();

        // Create the toolbar
        toolBar = new JToolBar();

        // Create the toolbar buttons
        btnBack = addToolbarButton(toolBar, backAction);
        // Back and forward start disabled; documentCompleted enables the buttons once there is
        // history to move through.
        backAction.setEnabled(false);
        btnBack.setRequestFocusEnabled(false);

        btnForward = addToolbarButton(toolBar, forwardAction);
        forwardAction.setEnabled(false);
        btnForward.setRequestFocusEnabled(false);

        btnReload = addToolbarButton(toolBar, reloadAction);
        btnReload.setToolTipText("Reload " + HOME_DEFAULT);
        btnReload.setRequestFocusEnabled(false);

        btnHome = addToolbarButton(toolBar, homeAction);
        btnHome.setRequestFocusEnabled(false);

        toolBar.setFloatable(false);
    }

    /***********************************************************************************************
     * Private methods
     **********************************************************************************************/


    /**
     * Set the content of the jdicBrowser to the URL.
     * @param url
     */
    private void showPage(URL url) {

        // The reload tooltip tracks the last URL requested, whether or not the load then succeeds.
        btnReload.setToolTipText("Reload " + url.toString());

        try {
            // Load failures are logged and swallowed, so callers on their background threads see
            // no exception; the history changes only when documentCompleted fires.
            this.jdicWebBrowser.setURL(url);
        } catch (Exception e) {
            System.err.println("***** JDICApiBrowser.showPage cannot load " + url.toString());
            EventLog.logException(e, this, "JDICApiBrowser::showPage() " + url.toString());
        }
    }

    /**
     * Try to show the Java help that applies to the current method
     */
    public void displayMethodHelp(Class clz, String methodName) {
        if (clz == null) {
            return;
        }

        // Builds the JavaDoc page path from the class's binary name. For example, class a.b.C with
        // method m gives API_DEFAULT + "/a/b/C.html#m", and a null methodName links to the top of
        // the class page.
        String classFile = clz.getName().replace('.', '/') + ".html";
        if (methodName != null) {
            classFile = classFile + "#" + methodName;
        }
        final String urlString = this.API_DEFAULT + "/" + classFile;

        // URL building and loading run on a new thread so the caller is not held while the page
        // loads.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(makeValidURL(urlString));
                    showPage(url);
                } catch (Exception e) {
                    EventLog.logException(e, this, "JDICApiBrowser::displayMethodHelp() " + urlString);
                }
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

    }

    /**
     * Ensure that we have a legal url.
     * Prepend 'http://' for server URLs
     * Prepend 'file:////' for windows file prefix, 'D:'
     * @param s
     * @return
     */
    private String makeValidURL(String s) {
        // The trimmed input is kept for the result and only the prefix tests use the lowercased
        // copy, so the path keeps its case.
        String lcs = s.trim();
        String result = lcs;
        if (lcs.length() > 0) {
            String tester = lcs.toLowerCase();
            boolean isHttp = tester.startsWith("http://") || tester.startsWith("https://");
            boolean isFile = tester.startsWith("file:////");
            boolean isFileD = tester.startsWith("file://");
            // A colon at index 1 means a drive letter, as in "D:/docs", which is the case that
            // gets the file prefix.
            int index = tester.indexOf(':');

            if (!isHttp && !isFile) {
                if (isFileD) {
                    tester = lcs.substring(7);
                    result = "file:////" + tester;
                }
                else if (index == 1) {
                    tester = "file:////" + lcs;
                    result = tester;
                }
                else {
                    result = "http://" + lcs;
                }
            }
        }
        return result;
    }

    /***********************************************************************************************
     * jdic.WebBrowser Implemented methods for the WebBrowserListener interface
     **********************************************************************************************/
    public void titleChange(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    public void statusTextChange(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    public void downloadProgress(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    public void downloadStarted(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    public void downloadCompleted(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    public void downloadError(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    public void documentCompleted(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
        try {
            // The browser's current URL, as reported after the load finished, is the value that
            // gets stored and located.
            URL url = this.jdicWebBrowser.getURL();
            if (!urlLinkedList.contains(url)) {
                urlLinkedList.add(url);
            }

            // Example: with history [home, A, B] and B just loaded, index 2 enables back and
            // disables forward; loading A again gives index 1 and enables both.
            int urlIndex = urlLinkedList.indexOf(url);
            btnBack.setEnabled(urlIndex > 0);
            btnForward.setEnabled(urlIndex < (urlLinkedList.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "JDICApiBrowser::documentCompleted() ");
        }

    }

    public void windowClose(org.jdesktop.jdic.browser.WebBrowserEvent webBrowserEvent) {
    }

    /***********************************************************************************************
     * Inner classes (Swing Actions)
     **********************************************************************************************/
    /**
     * Shows the home document
     **/
    class HomeAction extends AbstractAction {
        /**
         * The action's NAME becomes the button's component name in addToolbarButton, and the icon
         * is looked up on the classpath under /toolbarButtonGraphics.
         */
        public HomeAction() {
            putValue(Action.NAME, "Home");

            putValue(Action.SMALL_ICON, getIcon("navigation/Home16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Home");
            putValue(Action.LONG_DESCRIPTION, "Home");
            putValue(Action.ACTION_COMMAND_KEY, "home-command");
        }

        private ImageIcon getIcon(String name) {
            String path = "/toolbarButtonGraphics/" + name;
            URL icon = getClass().getResource(path);

            // A missing icon resource yields null, leaving the button without an icon.
            if (icon != null) {
                return new ImageIcon(icon);
            }
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            Thread t = new Thread() {
                public void run() {
                    // Entry 0 is the home URL when it parsed in the constructor, otherwise the
                    // first page that completed. With an empty history, get(0) throws
                    // IndexOutOfBoundsException on this thread, which nothing here catches.
                    showPage(urlLinkedList.get(0));
                }
            };
            t.start();
        }
    }

    /**
     * Reloads the current document
     **/
    class ReloadAction extends AbstractAction {
        public ReloadAction() {
            putValue(Action.NAME, "Reload");

            putValue(Action.SMALL_ICON, getIcon("general/Refresh16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Reload");
            putValue(Action.LONG_DESCRIPTION, "Reload");
            putValue(Action.ACTION_COMMAND_KEY, "reload-command");
        }

        private ImageIcon getIcon(String name) {
            String path = "/toolbarButtonGraphics/" + name;
            URL icon = getClass().getResource(path);

            if (icon != null)
                return new ImageIcon(icon);

            return null;
        }

        public void actionPerformed(ActionEvent e) {
            Thread t = new Thread() {
                public void run() {
                    // Reloads whatever the browser currently shows and leaves the history alone,
                    // since documentCompleted will find the URL already present.
                    jdicWebBrowser.refresh();
                }
            };
            t.start();
        }
    }

    /**
     * Goes forward in history of documents
     **/
    class ForwardAction extends AbstractAction {
        public ForwardAction() {
            putValue(Action.NAME, "Forward");

            putValue(Action.SMALL_ICON, getIcon("navigation/Forward16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Forward");
            putValue(Action.LONG_DESCRIPTION, "Forward");
            putValue(Action.ACTION_COMMAND_KEY, "forward-command");
        }

        private ImageIcon getIcon(String name) {
            String path = "/toolbarButtonGraphics/" + name;
            URL icon = getClass().getResource(path);

            if (icon != null)
                return new ImageIcon(icon);

            return null;
        }

        public void actionPerformed(ActionEvent e) {
            Thread t = new Thread() {
                public void run() {
                    try {

                        URL url = jdicWebBrowser.getURL();
                        // indexOf uses URL.equals to find the current page. If the page is not in
                        // the history, the -1 it returns passes the check below while the list is
                        // non-empty, so the first entry is shown.
                        int currentIndex = urlLinkedList.indexOf(url);

                        if (currentIndex < urlLinkedList.size() - 1) {
                            URL nextURL = urlLinkedList.get(currentIndex + 1);
                            showPage(nextURL);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventLog.logException(e, this, "JDICApiBrowser::ForwardAction ");

                    }
                }
            };
            t.start();
        }
    }

    /**
     * Goes back in history of documents
     **/
    class BackAction extends AbstractAction {
        public BackAction() {
            putValue(Action.NAME, "Back");

            putValue(Action.SMALL_ICON, getIcon("navigation/Back16.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Back");
            putValue(Action.LONG_DESCRIPTION, "Back");
            putValue(Action.ACTION_COMMAND_KEY, "back-command");
        }

        private ImageIcon getIcon(String name) {
            String path = "/toolbarButtonGraphics/" + name;
            URL icon = getClass().getResource(path);

            if (icon != null)
                return new ImageIcon(icon);

            return null;
        }

        public void actionPerformed(ActionEvent e) {
            Thread t = new Thread() {
                public void run() {
                    try {
                        URL url = jdicWebBrowser.getURL();
                        int currentIndex = urlLinkedList.indexOf(url);
                        // Index 0, or -1 for a page not in the history, leaves the browser where
                        // it is.
                        if (currentIndex > 0) {
                            URL nextURL = urlLinkedList.get(currentIndex - 1);
                            showPage(nextURL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventLog.logException(e, this, "JDICApiBrowser::BackAction ");

                    }
                }
            };
            t.start();
        }
    }
}
