package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.MessagesManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.SiteCache;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.IDebugBrowser;
import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.win32.Win32;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.DispatchEvents;
import com.jacob.com.Variant;

import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Allows the designer to test web forms.
 */
public class WebTester implements IDebugBrowser {

    /**
     * The url of the servlet.
     */
    public static String SERVLET_URL =
            "http://localhost:8888/ProductionCentre";
    
    /**
     * These shared Variants are reused for every boolean property write, so one object is not
     * allocated per call.
     */
    private final static Variant VARIANT_FALSE = new Variant(false);

    private final static Variant VARIANT_TRUE = new Variant(true);

    private boolean debugging = false;

    private DispatchEvents dispatchEvents;

    private EditorPanel editorPanel = null;

    private IEEvents ieEvents;

    private Object ieObject;

    private MonitorThread monitor = null;

    private ActiveXComponent internetExplorer;

    private ServerImpl server = null;

    private SessionEnvironment sessionEnvironment = null;

    /**
     * Initializes the WebTester object.
     */
    public WebTester(EditorPanel editorPanel, ServerImpl server) {
        this.editorPanel = editorPanel;
        this.server = server;
        try {
            // If creating the COM object fails, internetExplorer stays null and every browser
            // method below becomes a no-op returning false; no monitor thread is started either,
            // so monitor stays null.
            internetExplorer = new ActiveXComponent("InternetExplorer.Application");
            ieObject = internetExplorer.getObject();
            // Poll the browser's availability in the background.
            monitor = new MonitorThread();
            monitor.start();
        } 
        catch (Exception ex) {
            EventLog.logException(ex, this, "WebTester()");
        }
    }

    /**
     * Navigates back.
     * 
     * @return true if successful
     */
    public boolean back() {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.invoke("GoBack", new Variant[0]);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "back()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Clears the in-memory form cache.
     */
    private void clearFormCache() {
        getSiteCache().getFormCache().clear();
    }

    /**
     * Clears the in-memory subroutine cache.
     */
    private void clearSubroutineCache() {
        getSiteCache().getSubroutineCache().clear();
    }

    /**
     * Displays an error dialog about a failed communication with the browser.
     */
    private void displayErrorDialog() {
        JOptionPane.showMessageDialog(
            (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, editorPanel),
            "A COM Exception occured communicating with Internet Explorer. " +
                "Check your client error log for more information. Make " +
                "sure you have jacob properly installed.", 
            "WebTester Error",
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @see com.allevia.compatibility.pnuts.IDebugBrowser#finishShutdown()
     */
    public void finishShutdown() {
        // The editor panel is told the stop has finished before the browser is released; release()
        // may show an error dialog parented to that panel.
        if (editorPanel != null) {
            editorPanel.finishStopAction();
        }
    	release();
    }
    
    /**
     * Navigates forward.
     * 
     * @return true if successful
     */
    public boolean forward() {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.invoke("GoForward", new Variant[0]);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "forward()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Returns the visible state of the address bar.
     * 
     * @return boolean flag indicating whether the address bar is visible
     */
    public boolean getAddressBar() {
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("AddressBar");
                return value.toBoolean();
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "getAddressBar()");
                displayErrorDialog();
            }
        }
        return false;
    }

    private MessagesManager getMessagesManager() {
        return getServer().getMessagesManager();
    }

    public ServerImpl getServer() {
        return server;
    }

    private SiteCache getSiteCache() {
        return getServer().getSiteCache();
    }
    
    /**
     * Returns the visible state of the status bar.
     * 
     * @return boolean flag indicating whether the status bar is visible.
     */
    public boolean getStatusBar() {
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("StatusBar");
                return value.toBoolean();
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "getStatusBar()");
                displayErrorDialog();
            }
        }
        return false;
    }

    /**
     * Returns whether the tool bar is visible.
     * 
     * @return boolean flag indicating whether the tool bar is visible
     */
    public boolean getToolBar() {
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("ToolBar");
                return value.toBoolean();
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "getToolBar()");
                displayErrorDialog();
            }
        }
        return false;
    }

    /**
     * @see com.allevia.compatibility.pnuts.IDebugBrowser#getUser()
     */
    public User getUser() {
        // Any failure while fetching the user is reported as null rather than thrown.
        try {
            return server.getLoggedUser();
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Replaces the cached forms with the given forms.
     * @param forms the forms to cache, may be null
     */
    protected void installForms(List forms) {
        // The cache is cleared even when forms is null, so a null list leaves no forms cached.
        clearFormCache();
        if (forms != null) {
	          Vector deAnzaForms = new Vector(forms.size());
	          for (int i = 0; i < forms.size(); i++) {
		            // Every element must be a DForm, or a ClassCastException is thrown after the
		            // cache has already been cleared.
		            DForm form = (DForm)forms.get(i);
		            deAnzaForms.add(ManagerSupport.createDeAnzaForm(form, getServer()));
	          }
	          getServer().getFormManager().addObjectsToCache(deAnzaForms);
        }
    }

    /**
     * Replaces the cached subroutines with the given list; a null list leaves the cache empty.
     * Every element must be a DLibrary.
     */
    protected void installSubroutines(List subroutines) {
        clearSubroutineCache();
        if (subroutines != null) {
	          Vector deAnzaSubroutines = new Vector(subroutines.size());
	          for (int i = 0; i < subroutines.size(); i++) {
		            DLibrary subroutine = (DLibrary)subroutines.get(i);
		            deAnzaSubroutines.add(ManagerSupport.createSubroutine(subroutine, getServer()));
	          }
	          getServer().getSubroutineManager().addObjectsToCache(deAnzaSubroutines);
        }
    }

    /**
     * Attempts to bring the browser application window to the front.
     */
    private void bringToFront() {
        // This can only be accomplished using native method calls.
        int hwnd = 0;
        // The window handle is only requested on Windows; elsewhere hwnd stays 0 and nothing is
        // brought forward.
        String osName = System.getProperties().getProperty("os.name");
        if (osName.toLowerCase().indexOf("windows") >= 0) {
            hwnd = getHWND();
        }
        if (hwnd != 0) {
            try {
                Win32.setForegroundWindow(hwnd);
            } 
            catch (Throwable t) {
                EventLog.logException(t, this, "bringToFront(" + hwnd + ")");
            }
        }
    }

    /**
     * Returns window handle.
     * 
     * @return int the window handle.
     */
    private int getHWND() {
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("HWND");
                return value.getInt();
            } 
            catch (Throwable t) {
                EventLog.logException(t, this, "getHWND()");
            }
        }
        return 0;

    }

    /**
     * Determines if the browser is available.
     * 
     * @return boolean
     */
    public boolean isAvailable() {
        // Only the success of the COM property read matters here; the value is discarded. Unlike
        // the other getters, this one logs nothing and shows no dialog, because the monitor thread
        // polls it every 100 ms.
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("Visible");
                value.toBoolean();
                return true;
            } 
            catch (Exception dispatchException) {
                return false;
            }
        }
        return false;
    }

    /**
     * Determines if the browser is busy.
     * 
     * @return boolean
     */
    public boolean isBusy() {
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("Busy");
                return value.toBoolean();
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "isBusy()");
                displayErrorDialog();
            }
        }
        return false;
    }

    /**
     * Returns true if we are currently actively debugging.
     * 
     * @return boolean
     */
    public boolean isDebugging() {
        return debugging;
    }

    /**
     * @see com.allevia.compatibility.pnuts.IDebugBrowser#isLoggedIn()
     */
    public boolean isLoggedIn() {
        return server.isLoggedIn();
    }

    /**
     * Returns the visibility of the browser.
     * 
     * @return boolean indicates whether the browser is visible
     */
    public boolean isVisible() {
        if (internetExplorer != null) {
            try {
                Variant value = internetExplorer.getProperty("Visible");
                return value.toBoolean();
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "isVisible()");
                displayErrorDialog();
            }
        }
        return false;
    }

    /**
     * Navigates to the specified url.
     * 
     * @param url
     *                  The url to navigate to
     * @return boolean status of navigate
     */
    public boolean navigate(final String url) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.invoke("Navigate", new Variant[] { new Variant(url) });

                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "navigate()");
                displayErrorDialog();
            }

        }
        return result;
    }

    /**
     * Close the current session.
     * 
     * @return boolean
     */
    public boolean quit() {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.invoke("Quit", new Variant[0]);
                result = true;
            } 
            catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Reset the state of the tester. 
     */
    protected void quitDebugging() {
        // Clearing debugging first makes a repeated call a no-op, so the monitor thread and a user
        // stop cannot both shut down the session.
        if (sessionEnvironment != null && debugging) {
            debugging = false;
            // If the constructor did not succeed, monitor is null here and there is nothing to stop.
            if (monitor != null) {
                monitor.stopMonitoring();
            }
            sessionEnvironment.shutdown();
        }
    }
    
    /**
     * Refreshes the current document.
     * 
     * @return boolean status of refresh
     */
    public boolean refresh() {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.invoke("Refresh", new Variant[0]);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "refresh()");
                displayErrorDialog();
            }

        }
        return result;
    }

    /**
     * Makes sure that we clean up any underlying objects.
     * 
     * @return boolean
     */
    public boolean release() {
        // quit() swallows its own errors, so release() continues even when the browser has already
        // closed. internetExplorer is cleared only when the COM release succeeds.
        boolean result = false;
        if (internetExplorer != null) {
            try {
                quit();
                internetExplorer.safeRelease();
                internetExplorer = null;
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "release()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Sets the visible state of the address bar.
     * 
     * @param Value
     *                  flag indicating whether the address bar should be seen
     * @return true if successful
     */
    public boolean setAddressBar(final boolean Value) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.setProperty("AddressBar", Value ? VARIANT_TRUE : VARIANT_FALSE);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "setAddressBar()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Sets the visible state of the status bar.
     * 
     * @param Value
     *                  true if visible
     */
    public boolean setStatusBar(final boolean Value) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.setProperty("StatusBar", Value ? VARIANT_TRUE : VARIANT_FALSE);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "setStatusBar()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Sets the calling environment. Only a session environment is kept; it
     * is shut down when debugging is quit.
     * 
     * @param environment the calling environment
     */
    protected void setEnvironment(Environment environment) {
        if (environment instanceof SessionEnvironment) {
            sessionEnvironment = (SessionEnvironment)environment;
            // A new session resets the browser locale to null; other environment types leave both
            // the session and the locale unchanged.
            getMessagesManager().setBrowserLocale(null);
        }
    }

    /**
     * Sets the height and width of the browser.
     * 
     * @param width
     *                  The width.
     * @param height
     *                  The height.
     */
    public boolean setSize(final int width, final int height) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                // Height is set before width. If the first call fails, neither dimension changes;
                // if the second fails, only the height has been applied.
                internetExplorer.setProperty("Height", new Variant(height));
                internetExplorer.setProperty("Width", new Variant(width));
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "setSize()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Sets the location of the browser.
     * 
     * @param left
     *                  The left position.
     * @param top
     *                  The top position.
     */
    public boolean setLocation(final int left, final int top) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                // Top is set before left, with the same partial-update behaviour as setSize.
                internetExplorer.setProperty("Top", new Variant(top));
                internetExplorer.setProperty("Left", new Variant(left));
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "setLocation()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Sets the visible state of the tool bar.
     * 
     * @param Value
     *                  flag indicating whether the tool bar should be seen
     */
    public boolean setToolBar(final boolean Value) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.setProperty("ToolBar", Value ? VARIANT_TRUE : VARIANT_FALSE);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "setToolBar()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Sets the visibility of the browser.
     * 
     * @param Value
     *                  indicates whether the browser is visible
     * @return boolean status of set visibility
     */
    public boolean setVisible(final boolean Value) {
        boolean result = false;
        if (internetExplorer != null) {
            try {
                internetExplorer.setProperty("Visible", Value ? VARIANT_TRUE : VARIANT_FALSE);
                result = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "setVisible()");
                displayErrorDialog();
            }
        }
        return result;
    }

    /**
     * Enables this browser for debugging.
     */
    public boolean startDebugging() {
        // Each step below catches and logs its own COM errors, so debugging is set to true even if
        // navigation or showing the window failed. The outer catch only handles failures outside
        // those calls.
        if (!debugging) {
            try {

                setAddressBar(false);
                // The address bar is hidden before navigation, so the servlet address cannot be
                // edited from the test window.
                navigate(SERVLET_URL);
                setVisible(true);
                bringToFront();

                debugging = true;
            } 
            catch (Exception ex) {
                EventLog.logException(ex, this, "startDebugging()");
                displayErrorDialog();
            }
        }
        return debugging;
    }

    /**
     * A background thread which watches whether the browser is still available.
     */
    class MonitorThread extends Thread {
        protected boolean monitor = true;

        public void stopMonitoring() {
            monitor = false;
        }

        /**
         * Runs the monitoring loop.
         */
        public void run() {
            // The monitor field is a plain boolean written by stopMonitoring() from another
            // thread; the loop exits after the current pause once it sees the change.
            while (monitor) {
                try {
                    // Pause for a short time.
                    pause();

                    // Are we still active?
                    if (!isAvailable() && monitor) {
                        // quit the IE session
                        quitDebugging();

                        // Kill ourself
                        monitor = false;
                        return;
                    }
                } 
                catch (Exception ignored) {
                }
            }
        }

        /**
         * Pauses this thread for a short time.
         */
        private void pause() {
            // Pause for wait milliseconds
            long wait = 100;

            long start = System.currentTimeMillis();
            long end;
            long elapsed;

            // Sleeps in 10 ms steps until at least 100 ms of wall-clock time have passed, so an
            // interrupt only ends one step early rather than the whole pause. For example, after
            // an interrupt at 30 ms the loop keeps sleeping until elapsed reaches 100.
            while (true) {
                try {
                    Thread.yield();
                    Thread.sleep(10);
                } 
                catch (InterruptedException ignored) {
                }
                end = System.currentTimeMillis();

                // Elapsed time in milliseconds
                elapsed = end - start;

                if (elapsed < wait) {
                    continue; // Keep waiting
                } 
                // Waited the specified number of milliseconds
                return;
            }
        }
    }
}
