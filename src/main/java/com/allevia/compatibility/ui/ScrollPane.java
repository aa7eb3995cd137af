/*
 * Container control holding at most one child, shown as the JScrollPane's viewport view. add
 * replaces any child already shown, remove unregisters a child and empties the view, and the
 * pane's enabled state is passed down to its child. The property setters forward scroll bar
 * policies and wheel scrolling to Swing and fire property changes.
 */
package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;

/**
 * A container that shows one control (usually a panel) with scroll bars when it is larger than
 * the pane.
 */
public class ScrollPane extends CContainer
{
	private static final String[] events = { "formPropertyChanged", "globalPropertyChanged" };

	private JScrollPane jscrollpane = new JScrollPane();
	private boolean enabled = true;

	public ScrollPane()
	{
		setPreferredSize(new java.awt.Dimension(200, 150));
	}

	public String getBaseName()           { return "scrollPane"; }
	public String[] getEvents()           { return events; }
	public Object getNativeComponent()    { return jscrollpane; }

	public void add(CComponent component)
	{
		// The index argument has no effect: the two-argument add always puts the child at position
		// 0.
		add(component, -1);
	}

	/** The control shown replaces the one shown before. */
	public void add(CComponent component, int index)
	{
		// Removing the previous child first keeps the count at one; remove also empties the
		// viewport before the new view is set.
		if (getControlCount() > 0)
			remove(getControl(0));
		jscrollpane.setViewportView(component.getJComponent());
		// The child is registered at index 0 only after the Swing view is set.
		addInternal(component, 0);
		// Applies the pane's current enabled state to the new child.
		setChildEnabled(component, enabled);
	}

	public void remove(CComponent component)
	{
		super.remove(component);
		// Empties the view after unregistering the child.
		jscrollpane.setViewportView(null);
	}

	/** Removes the control shown, keeping the pane's viewport and scroll bars. */
	public void removeAll()
	{
		// Goes through remove so the viewport view is cleared as well as the child list.
		while (getControlCount() > 0)
			remove(getControl(0));
	}

	public int getHorizontalScrollBarPolicy()        { return jscrollpane.getHorizontalScrollBarPolicy(); }
	/**
	 * Values are JScrollPane's policy constants; Swing throws IllegalArgumentException for any
	 * other value.
	 */
	public void setHorizontalScrollBarPolicy(int v)  { int o = getHorizontalScrollBarPolicy(); jscrollpane.setHorizontalScrollBarPolicy(v); firePropertyChange("horizontalScrollBarPolicy", o, v); }
	public int getVerticalScrollBarPolicy()          { return jscrollpane.getVerticalScrollBarPolicy(); }
	public void setVerticalScrollBarPolicy(int v)    { int o = getVerticalScrollBarPolicy(); jscrollpane.setVerticalScrollBarPolicy(v); firePropertyChange("verticalScrollBarPolicy", o, v); }
	public boolean getWheelScrollingEnabled()        { return jscrollpane.isWheelScrollingEnabled(); }
	public void setWheelScrollingEnabled(boolean v)  { boolean o = getWheelScrollingEnabled(); jscrollpane.setWheelScrollingEnabled(v); firePropertyChange("wheelScrollingEnabled", o, v); }

	protected boolean getEnabled_()           { return enabled; }
	protected boolean getFocused_()           { return jscrollpane.hasFocus(); }
	/**
	 * A scroll pane has no text: reads give null and writes are ignored.
	 */
	protected String getText_()               { return null; }
	protected void setText_(String text)      { }
	protected boolean focus_()                { jscrollpane.requestFocus(); return jscrollpane.hasFocus(); }
	protected void repaint_()                 { jscrollpane.repaint(); }
	protected void select_()                  { jscrollpane.requestFocus(); }
	/**
	 * Colours the viewport, which shows behind a child smaller than the pane, rather than the pane
	 * itself.
	 */
	protected void setBackColor_(Color c)     { jscrollpane.getViewport().setBackground(c); }
	protected void setFont_(Font font)        { jscrollpane.setFont(font); }
	protected void setForeColor_(Color c)     { jscrollpane.setForeground(c); }
	protected void setToolTipText_(String s)  { jscrollpane.setToolTipText(s); }
	protected void setVisible_(boolean v)     { jscrollpane.setVisible(v); }
	protected void enable()                   { jscrollpane.setEnabled(true); }
	protected void disable()                  { jscrollpane.setEnabled(false); }

	protected void setEnabled_(boolean flag)
	{
		enabled = flag;
		jscrollpane.setEnabled(flag && isParentEnabled());
		// Also passes the flag to the shown child, so disabling the pane disables its content.
		setChildrenEnabled(flag);
	}

	protected void start_(boolean isWebApplication)
	{
		setWeb(isWebApplication);
	}

	protected void stop_()
	{
	}
}
