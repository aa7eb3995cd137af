/*
 * Shows script-set text in one row of five labels plus a progress bar that starts hidden.
 * setMessage stores the raw string in messages and a display form in the label, so getMessage
 * returns exactly what was set, null included. applyBorderStyle copies the one borderStyle value
 * onto every label. setAccessPrivilegeName also writes the last label, so whichever call runs
 * later decides what that label shows.
 */
package com.allevia.compatibility.pnuts;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

/**
 * The status bar of the runtime window: five message fields that scripts set
 * (setStatusBarField), shown with one border style (setStatusBarBorderStyle).
 */
public class StatusBar extends JPanel
{
	public static final int FIELD_COUNT = 5;

	/** Border styles: none, lowered, raised, line. */
	public static final int BORDER_NONE = 0;
	public static final int BORDER_LOWERED = 1;
	public static final int BORDER_RAISED = 2;
	public static final int BORDER_LINE = 3;

	private JLabel[] labels = new JLabel[FIELD_COUNT];
	private String[] messages = new String[FIELD_COUNT];
	private int borderStyle = BORDER_LOWERED;
	private String accessPrivilegeName;
	private JProgressBar progressBar = new JProgressBar();

	public StatusBar()
	{
		super(new GridLayout(1, FIELD_COUNT, 2, 0));
		for (int i = 0; i < FIELD_COUNT; i++)
		{
			// A single space instead of empty text keeps each label at text height while blank;
			// setMessage puts the same space in for null or empty text.
			labels[i] = new JLabel(" ");
			add(labels[i]);
		}
		progressBar.setVisible(false);
		add(progressBar);
		// Required because borderStyle starts as BORDER_LOWERED while the new labels carry no
		// border yet.
		applyBorderStyle();
		setPreferredSize(new Dimension(100, 22));
	}

	public void setMessage(int index, String message)
	{
		checkIndex(index);
		messages[index] = message;
		labels[index].setText((message == null || message.length() == 0) ? " " : message);
	}

	public String getMessage(int index)
	{
		checkIndex(index);
		return messages[index];
	}

	public void clearMessages()
	{
		for (int i = 0; i < FIELD_COUNT; i++)
		{
			setMessage(i, null);
		}
	}

	public int getBorderStyle()
	{
		return borderStyle;
	}

	public void setBorderStyle(int style)
	{
		// Only 0 to 3 pass; 4 or -1 throws and keeps the current border.
		if (style < BORDER_NONE || style > BORDER_LINE)
		{
			throw new IllegalArgumentException("Invalid border style: " + style);
		}
		borderStyle = style;
		applyBorderStyle();
	}

	/** The progress bar at the end of the status bar (hidden until a script shows it). */
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}

	public String getAccessPrivilegeName()
	{
		return accessPrivilegeName;
	}

	public void setAccessPrivilegeName(String name)
	{
		accessPrivilegeName = name;
		// Does not update messages[4], so getMessage(4) still returns the last setMessage text;
		// here only null becomes a space, while an empty name stays empty.
		labels[FIELD_COUNT - 1].setText((name == null) ? " " : name);
	}

	private void applyBorderStyle()
	{
		Border border;
		switch (borderStyle)
		{
			case BORDER_LOWERED: border = BorderFactory.createLoweredBevelBorder(); break;
			case BORDER_RAISED: border = BorderFactory.createRaisedBevelBorder(); break;
			case BORDER_LINE: border = BorderFactory.createLineBorder(java.awt.Color.gray); break;
			// BORDER_NONE arrives here and gets a one-pixel empty border; one Border object is
			// shared by all five labels.
			default: border = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		}
		for (int i = 0; i < FIELD_COUNT; i++)
		{
			labels[i].setBorder(border);
		}
	}

	private void checkIndex(int index)
	{
		if (index < 0 || index >= FIELD_COUNT)
		{
			throw new IllegalArgumentException("Status bar field must be 0.." + (FIELD_COUNT - 1) + ": " + index);
		}
	}
}
