/*
 * Form control that wraps a JProgressBar and exposes its range, value, orientation, indeterminate
 * mode, painted string and border as properties. Each public setter changes the Swing bar and
 * fires a property change with the old and new value. The underscore methods map the generic
 * control operations (text, colours, focus, visibility, enabled state) onto the bar. The enabled
 * field keeps the control's own setting apart from the parent's state.
 */
package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

/**
 * A progress bar showing a value between a minimum and a maximum, optionally as a percentage.
 */
public class ProgressBar extends CControl
{
	/**
	 * The control's own orientation codes, translated to and from JProgressBar's constants in
	 * getOrientation and setOrientation, so scripts never see the Swing values.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private static final String[] events = { "formPropertyChanged", "globalPropertyChanged" };

	private JProgressBar jprogressbar;
	/**
	 * Enabled state set on this control itself; the Swing bar's state also depends on the parent,
	 * see setEnabled_.
	 */
	private boolean enabled = true;
	private int borderStyle = BorderStyle.FIXED_SINGLE;

	public ProgressBar()
	{
		// Starts horizontal with a range of 0 to 100.
		jprogressbar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		// Applies the default FIXED_SINGLE border so the field and the Swing border agree from the
		// start.
		setBorderStyle(borderStyle);
		setPreferredSize(new java.awt.Dimension(150, 20));
	}

	public String getBaseName()
	{
		return "progressBar";
	}

	public String[] getEvents()
	{
		return events;
	}

	public Object getNativeComponent()
	{
		return jprogressbar;
	}

	public int getValue()                  { return jprogressbar.getValue(); }
	public int getMinimum()                { return jprogressbar.getMinimum(); }
	public int getMaximum()                { return jprogressbar.getMaximum(); }
	public boolean getIndeterminate()      { return jprogressbar.isIndeterminate(); }
	public boolean getStringPainted()      { return jprogressbar.isStringPainted(); }
	public boolean getBorderPainted()      { return jprogressbar.isBorderPainted(); }
	public int getBorderStyle()            { return borderStyle; }

	public int getOrientation()
	{
		return jprogressbar.getOrientation() == JProgressBar.VERTICAL ? VERTICAL : HORIZONTAL;
	}

	public void setValue(int value)
	{
		int old = getValue();
		jprogressbar.setValue(value);
		// The new value is read back after the set because JProgressBar clamps it into the range:
		// with 0 to 100, setValue(150) stores and reports 100.
		firePropertyChange("value", old, getValue());
	}

	public void setMinimum(int value)
	{
		int old = getMinimum();
		jprogressbar.setMinimum(value);
		// Unlike setValue, the requested value is reported, not read back; the Swing model may
		// also move value and maximum to keep minimum <= value <= maximum, with no event fired for
		// them.
		firePropertyChange("minimum", old, value);
	}

	public void setMaximum(int value)
	{
		int old = getMaximum();
		jprogressbar.setMaximum(value);
		firePropertyChange("maximum", old, value);
	}

	public void setIndeterminate(boolean b)
	{
		boolean old = getIndeterminate();
		jprogressbar.setIndeterminate(b);
		firePropertyChange("indeterminate", old, b);
	}

	public void setStringPainted(boolean b)
	{
		boolean old = getStringPainted();
		jprogressbar.setStringPainted(b);
		firePropertyChange("stringPainted", old, b);
	}

	public void setBorderPainted(boolean b)
	{
		boolean old = getBorderPainted();
		jprogressbar.setBorderPainted(b);
		firePropertyChange("borderPainted", old, b);
	}

	public void setOrientation(int orientation)
	{
		// Only HORIZONTAL (0) and VERTICAL (1) are accepted; anything else throws before any state
		// changes.
		if (orientation != HORIZONTAL && orientation != VERTICAL)
			throw new IllegalArgumentException("Invalid orientation: " + orientation);
		int old = getOrientation();
		jprogressbar.setOrientation(orientation == VERTICAL ? JProgressBar.VERTICAL : JProgressBar.HORIZONTAL);
		firePropertyChange("orientation", old, orientation);
	}

	public void setBorderStyle(int style)
	{
		// Validated before assigning, so an invalid style leaves both the field and the border
		// untouched.
		BorderStyle.checkValid(style);
		int old = borderStyle;
		borderStyle = style;
		switch (style)
		{
		case BorderStyle.NONE:
			jprogressbar.setBorder(BorderFactory.createEmptyBorder());
			break;
		case BorderStyle.FIXED_SINGLE:
			jprogressbar.setBorder(BorderFactory.createLineBorder(Color.black));
			break;
		case BorderStyle.FIXED_3D:
			jprogressbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			break;
		case BorderStyle.RAISED_3D:
			jprogressbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			break;
		}
		firePropertyChange("borderStyle", old, style);
	}

	protected boolean getEnabled_()           { return enabled; }
	protected boolean getFocused_()           { return jprogressbar.hasFocus(); }
	/**
	 * The text is the bar's painted string, shown only while stringPainted is true.
	 */
	protected String getText_()               { return jprogressbar.getString(); }
	protected void setText_(String text)      { jprogressbar.setString(text); }
	protected boolean focus_()                { jprogressbar.requestFocus(); return jprogressbar.hasFocus(); }
	protected void repaint_()                 { jprogressbar.repaint(); }
	protected void select_()                  { jprogressbar.requestFocus(); }
	protected void setBackColor_(Color c)     { jprogressbar.setBackground(c); }
	protected void setFont_(Font font)        { jprogressbar.setFont(font); }
	protected void setForeColor_(Color c)     { jprogressbar.setForeground(c); }
	protected void setToolTipText_(String s)  { jprogressbar.setToolTipText(s); }
	protected void setVisible_(boolean v)     { jprogressbar.setVisible(v); }
	protected void enable()                   { jprogressbar.setEnabled(true); }
	protected void disable()                  { jprogressbar.setEnabled(false); }

	protected void setEnabled_(boolean flag)
	{
		enabled = flag;
		// The Swing bar is enabled only when both this control and its parent are enabled; the
		// field keeps this control's own setting.
		jprogressbar.setEnabled(flag && isParentEnabled());
	}

	/**
	 * Nothing to start besides recording whether the form runs as a web application.
	 */
	protected void start_(boolean isWebApplication)
	{
		setWeb(isWebApplication);
	}

	protected void stop_()
	{
	}
}
