/*
 * Receives Internet Explorer browser events, whose arguments arrive as Variant arrays, and ignores
 * every one except the quit notification. A WebTester can be given in the constructor or later
 * through setWebTester; when the browser quits, OnQuit calls quitDebugging on it so the tester can
 * stop its session.
 */
package com.allevia.compatibility.formdesigner;

public class  IEEvents
{
	/**
	 * Stays null with the no-argument constructor until setWebTester is called; OnQuit then does
	 * nothing.
	 */
	private WebTester webTester = null;

	public IEEvents () { }

	public IEEvents ( final WebTester pTester )
	{
		this.webTester = pTester;
	}

	/**
	 * Lets the tester be attached after construction; a later call replaces the earlier tester.
	 */
	protected void setWebTester ( final WebTester pTester )
	{
		this.webTester = pTester;
	}

	/**
	 * DWebBrowserEvents2 Interface
	 * Event Notifications for the Internet Browser
	 **********************************************/

	public void StatusTextChange ( final com.jacob.com.Variant[] params ) { }

	/**
	 * Like the other empty handlers, it accepts the event and discards its arguments.
	 */
	public void ProgressChange ( final com.jacob.com.Variant[] params ) { }

	public void CommandStateChanged ( final com.jacob.com.Variant[] params ) { }

	public void DownloadBegin ( final com.jacob.com.Variant[] params ) { }

	public void DownloadComplete ( final com.jacob.com.Variant[] params ) { }

	public void TitleChange ( final com.jacob.com.Variant[] params ) { }

	public void PropertyChange ( final com.jacob.com.Variant[] params ) { }

	public void BeforeNavigate2 ( final com.jacob.com.Variant[] params ) { }

	public void DocumentComplete ( final com.jacob.com.Variant[] params ) { }

	public void NavigateComplete2 ( final com.jacob.com.Variant[] params ) { }

	public void NewWindow2 ( final com.jacob.com.Variant[] params ) { }

	public void OnQuit ( final com.jacob.com.Variant[] params )
	{
		// The null check keeps a quit event from failing when no tester was ever attached.
		if ( this.webTester != null )
		{
			this.webTester.quitDebugging ();
		}
	}

	public void OnVisible ( final com.jacob.com.Variant[] params ) { }

	public void OnToolBar ( final com.jacob.com.Variant[] params ) { }

	public void OnMenuBar ( final com.jacob.com.Variant[] params ) { }

	public void OnStatusBar ( final com.jacob.com.Variant[] params ) { }

	public void OnFullScreen ( final com.jacob.com.Variant[] params ) { }

	public void OnTheaterMode ( final com.jacob.com.Variant[] params ) { }
}
