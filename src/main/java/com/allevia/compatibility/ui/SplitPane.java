/*
 * Wraps a Swing JSplitPane as a container of at most two controls. add puts a control on the left
 * (top) when asked for index 0 or when that slot is empty, and on the right (bottom) otherwise. It
 * also records the control in the container list, with the left one first. Each property setter
 * reads the old value, changes the JSplitPane, then passes both values to firePropertyChange. The
 * enabled flag is kept here and combined with the parent's state before it reaches the Swing pane.
 */
package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * A container of two controls side by side (or one above the other) with a movable divider:
 * the first control added goes left (top), the second right (bottom).
 */
public class SplitPane extends CContainer
{
	/**
	 * These equal the JSplitPane codes, so they pass straight through setOrientation unchanged.
	 */
	public static final int HORIZONTAL_SPLIT = JSplitPane.HORIZONTAL_SPLIT;
	public static final int VERTICAL_SPLIT = JSplitPane.VERTICAL_SPLIT;

	private static final String[] events = { "formPropertyChanged", "globalPropertyChanged" };

	private JSplitPane jsplitpane = new JSplitPane();
	private boolean enabled = true;

	public SplitPane()
	{
		// The no-argument JSplitPane starts with two placeholder buttons; clearing both slots lets
		// add find an empty left slot.
		jsplitpane.setLeftComponent(null);
		jsplitpane.setRightComponent(null);
		setPreferredSize(new java.awt.Dimension(200, 150));
	}

	public String getBaseName()           { return "splitPane"; }
	public String[] getEvents()           { return events; }
	public Object getNativeComponent()    { return jsplitpane; }

	public void add(CComponent component)
	{
		add(component, -1);
	}

	public void add(CComponent component, int index)
	{
		// A third control is rejected before any Swing slot changes.
		if (getControlCount() >= 2)
			throw new IllegalArgumentException("A split pane holds two controls");
		JComponent c = component.getJComponent();
		// For example, on an empty pane add(b, 1) goes right; a later add(a) finds the left slot
		// empty and goes left. Index 0 always takes the left slot.
		boolean first = index == 0 || (index < 0 && jsplitpane.getLeftComponent() == null);
		if (first)
			jsplitpane.setLeftComponent(c);
		else
			jsplitpane.setRightComponent(c);
		// Position 0 keeps a left control ahead of a right one in the container list.
		addInternal(component, first ? 0 : -1);
		// A new child starts with this pane's own enabled flag.
		setChildEnabled(component, enabled);
	}

	public int getDividerLocation()                 { return jsplitpane.getDividerLocation(); }
	/**
	 * The old value is read before the change so listeners get both. The event carries the
	 * requested v, not a re-read value.
	 */
	public void setDividerLocation(int v)           { int o = getDividerLocation(); jsplitpane.setDividerLocation(v); firePropertyChange("dividerLocation", o, v); }
	public int getDividerSize()                     { return jsplitpane.getDividerSize(); }
	public void setDividerSize(int v)               { int o = getDividerSize(); jsplitpane.setDividerSize(v); firePropertyChange("dividerSize", o, v); }
	public int getLastDividerLocation()             { return jsplitpane.getLastDividerLocation(); }
	public void setLastDividerLocation(int v)       { jsplitpane.setLastDividerLocation(v); }
	public int getMaximumDividerLocation()          { return jsplitpane.getMaximumDividerLocation(); }
	public int getMinimumDividerLocation()          { return jsplitpane.getMinimumDividerLocation(); }
	public int getOrientation()                     { return jsplitpane.getOrientation(); }
	/**
	 * JSplitPane rejects values other than the two split constants with IllegalArgumentException,
	 * before any event is fired.
	 */
	public void setOrientation(int v)               { int o = getOrientation(); jsplitpane.setOrientation(v); firePropertyChange("orientation", o, v); }
	public double getResizeWeight()                 { return jsplitpane.getResizeWeight(); }
	/**
	 * JSplitPane accepts only weights from 0 to 1; others throw before any event is fired.
	 */
	public void setResizeWeight(double v)           { double o = getResizeWeight(); jsplitpane.setResizeWeight(v); firePropertyChange("resizeWeight", o, v); }
	public boolean getOneTouchExpandable()          { return jsplitpane.isOneTouchExpandable(); }
	public void setOneTouchExpandable(boolean v)    { boolean o = getOneTouchExpandable(); jsplitpane.setOneTouchExpandable(v); firePropertyChange("oneTouchExpandable", o, v); }

	/**
	 * Returns the control's own flag, which can be true while the Swing pane is disabled by its
	 * parent.
	 */
	protected boolean getEnabled_()           { return enabled; }
	protected boolean getFocused_()           { return jsplitpane.hasFocus(); }
	protected String getText_()               { return null; }
	protected void setText_(String text)      { }
	/**
	 * Reports focus right after the request, so it tells whether the pane holds focus at that
	 * moment.
	 */
	protected boolean focus_()                { jsplitpane.requestFocus(); return jsplitpane.hasFocus(); }
	protected void repaint_()                 { jsplitpane.repaint(); }
	protected void select_()                  { jsplitpane.requestFocus(); }
	protected void setBackColor_(Color c)     { jsplitpane.setBackground(c); }
	protected void setFont_(Font font)        { jsplitpane.setFont(font); }
	protected void setForeColor_(Color c)     { jsplitpane.setForeground(c); }
	protected void setToolTipText_(String s)  { jsplitpane.setToolTipText(s); }
	protected void setVisible_(boolean v)     { jsplitpane.setVisible(v); }
	/**
	 * enable and disable change only the Swing state and leave the enabled flag as it is.
	 */
	protected void enable()                   { jsplitpane.setEnabled(true); }
	protected void disable()                  { jsplitpane.setEnabled(false); }

	protected void setEnabled_(boolean flag)
	{
		enabled = flag;
		// The Swing pane is enabled only when both this flag and the parent are enabled; the
		// children receive the flag itself.
		jsplitpane.setEnabled(flag && isParentEnabled());
		setChildrenEnabled(flag);
	}

	protected void start_(boolean isWebApplication)
	{
		// Only the web mode is recorded; a split pane has nothing to start or stop.
		setWeb(isWebApplication);
	}

	protected void stop_()
	{
	}
}
