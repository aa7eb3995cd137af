package com.allevia.compatibility.ui;

/**
 * The tab control of a form: runs its selectedIndexChanged script when another page is selected.
 */
public class TabControl extends TabBase
{
	/**
	 * One name serves as both the script's storage key and the event name.
	 */
	public static final String SELECTED_INDEX_CHANGED = "selectedIndexChanged";

	private static final String[] events = { "formPropertyChanged", "globalPropertyChanged", SELECTED_INDEX_CHANGED };

	public String getBaseName()
	{
		return "tabControl";
	}

	public String[] getEvents()
	{
		return events;
	}

	public String getSelectedIndexChangedScript()
	{
		return retrieve(SELECTED_INDEX_CHANGED);
	}

	public void setSelectedIndexChangedScript(String script)
	{
		put(SELECTED_INDEX_CHANGED, script);
	}

	protected void selectedIndexChanged()
	{
		// In a web application the selection change runs no script here.
		if (!isWeb())
			fireEvaluateScript(SELECTED_INDEX_CHANGED, null);
	}
}
