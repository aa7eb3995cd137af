/*
 * Shows read-only, word-wrapped text in a scroll pane that fills the panel, with an optional
 * class-name label placed above it.
 */
package com.talvaria.activity.editor;

import com.talvaria.activity.IActivity;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the description of an activity type, and optionally a line naming the activity class.
 */
public class DescriptionPane extends JPanel
{
	private JTextArea text = new JTextArea();
	private JScrollPane scroll = new JScrollPane(text);
	private JPanel namePanel;

	public DescriptionPane()
	{
		setLayout(new BorderLayout());
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		add(scroll, BorderLayout.CENTER);
	}

	public void setDesc(String desc)
	{
		// Null clears the text, and the caret goes back to the start so the view shows the
		// beginning of a long description.
		text.setText(desc == null ? "" : desc);
		text.setCaretPosition(0);
	}

	public String getDesc()
	{
		return text.getText();
	}

	public void addNamePanel(IActivity activity)
	{
		// The previous label panel is removed first, so repeated calls keep a single label; a null
		// activity shows just "Class: ".
		if (namePanel != null)
			remove(namePanel);
		namePanel = new JPanel(new BorderLayout());
		namePanel.add(new JLabel("Class: " + (activity == null ? "" : activity.getClass().getName())), BorderLayout.CENTER);
		add(namePanel, BorderLayout.NORTH);
		revalidate();
	}

	public void setupScrollPaneSize(Dimension size)
	{
		scroll.setPreferredSize(size);
		revalidate();
	}
}
