package com.allevia.compatibility.pnuts;

/**
 * Interface that provides minimal compile-time linking to the Debug Browser
 *
 */
public interface IDebugBrowser
{
    /**
     * Lets scripting code drive the debug browser without linking to its implementation at compile
     * time.
     */
    public void finishShutdown();
    public boolean isDebugging();
    /**
     * The boolean result reports whether the browser accepted the new size.
     */
    public boolean setSize(int width, int height);
    public boolean setLocation(int x, int y);
    public boolean startDebugging();
}
