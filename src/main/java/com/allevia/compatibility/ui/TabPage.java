package com.allevia.compatibility.ui;

/**
 * One page of a tab control: a panel whose text is the caption of its tab.
 */
public class TabPage extends Panel
{
	private String tabText = "";

	public TabPage()
	{
		getJComponent().setBorder(javax.swing.BorderFactory.createEmptyBorder());
	}

	public String getBaseName()
	{
		return "tabPage";
	}

	String getTabText()
	{
		// A null text becomes an empty tab title; getText_ still returns null.
		return tabText == null ? "" : tabText;
	}

	protected String getText_()
	{
		return tabText;
	}

	protected void setText_(String text)
	{
		tabText = text;
		// Before the page is added, add reads the text instead.
		if (getParent() instanceof TabBase)
			((TabBase) getParent()).pageTextChanged(this);
	}
}
