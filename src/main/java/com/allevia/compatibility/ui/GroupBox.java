package com.allevia.compatibility.ui;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;

/**
 * A panel framed by a border that carries its text as a title.
 */
public class GroupBox extends Panel
{
	private String text = "";
	private ButtonGroup radioButtons = new ButtonGroup();

	public GroupBox()
	{
		// The titled border is set up at once, so a new box shows a frame with an empty title.
		setText_(text);
	}

	public String getBaseName()
	{
		return "groupBox";
	}

	/** The radio buttons of a group box exclude each other. */
	public void add(CComponent component, int index)
	{
		super.add(component, index);
		// Only FlatRadioButtons join the group. Their native component must be an AbstractButton.
		joinGroup(component);
	}

	public void add(CComponent component)
	{
		super.add(component);
		joinGroup(component);
	}

	private void joinGroup(CComponent component)
	{
		if (component instanceof FlatRadioButton)
			radioButtons.add((AbstractButton) component.getNativeComponent());
	}

	public void remove(CComponent component)
	{
		// The button leaves the group before it leaves the panel, so the group holds no removed
		// buttons.
		if (component instanceof FlatRadioButton)
			radioButtons.remove((AbstractButton) component.getNativeComponent());
		super.remove(component);
	}

	/** Unchecks every radio button of the group. */
	public void clearChecks()
	{
		radioButtons.clearSelection();
	}

	protected String getText_()
	{
		return text;
	}

	protected void setText_(String text)
	{
		this.text = text;
		// A null text is stored as null but shown as an empty title.
		getJComponent().setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text == null ? "" : text, TitledBorder.LEADING, TitledBorder.TOP));
	}
}
