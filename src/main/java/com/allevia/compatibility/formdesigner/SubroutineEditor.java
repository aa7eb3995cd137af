/*
 * Edits one subroutine in a panel with a script editor on the left and a property pane on the
 * right of a horizontal split. It listens to the subroutine's keyed status and access events. On a
 * refresh it reloads both views, and on a delete it asks the owning EditorPanel to drop the
 * subroutine. close must be called to unregister the listeners that the constructor and
 * setSubroutine install.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.pnuts.IDebugSupport;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.compatibility.scripteditor.ScriptEditorActionManager;
import com.allevia.plantops.property.PropertyPane;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Subroutine Editor
 *
 *
 */
public class SubroutineEditor extends JPanel implements KeyedStatusListener, AccessControlListener
{
	private Subroutine subroutine;
	private ScriptEditor scriptEditor;
	private ScriptEditorActionManager scriptActionManager;
	private PropertyPane propPanel;
	private EditorPanel editorPanel;
	private PropertyChangeListener statusBarSupport;
	private JSplitPane propertySplit;


	public SubroutineEditor(EditorPanel ep, Subroutine sr, PropertyChangeListener sbs, IDebugSupport debugSupport)
	{
		super();
		editorPanel = ep;
		setLayout(new BorderLayout());

		propPanel = new PropertyPane();
		propPanel.setCustBtnVisible(true);
		propPanel.setUpDownBtnVisible(false);
		propPanel.setViewComboVisible(false);

		statusBarSupport = sbs;

		scriptEditor = new ScriptEditor(debugSupport);

		scriptActionManager = scriptEditor.getActionManager();
		// Script action changes are forwarded to the status bar listener; close removes this same
		// listener.
		scriptActionManager.addPropertyChangeListener(statusBarSupport);

		propertySplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		propertySplit.setLeftComponent(scriptEditor);
		propertySplit.setRightComponent(propPanel);
		propertySplit.setOneTouchExpandable(true);
		// Extra width goes 20 percent to the script editor and 80 percent to the property pane.
		propertySplit.setResizeWeight(0.2);

		add(propertySplit, BorderLayout.CENTER);

		// This call comes last because it uses the script editor and property pane built above.
		setSubroutine(sr);
	}

	public void activate()
	{
		scriptEditor.activate();
	}

	protected void close()
	{
		if (subroutine != null)
		{
			subroutine.removeAccessControlListener(this);
			subroutine.removeKeyedStatusListener(this);
		}
		scriptActionManager.removePropertyChangeListener(statusBarSupport);
		scriptEditor.close();
	}

	/* KeyedStatusListener methods */

	public void objectSaved(KeyedStatusEvent e)
	{
	}

	public void objectRefreshed(KeyedStatusEvent e)
	{
		// Reloads the stored subroutine rather than anything from the event, since accessChanged
		// calls this with null.
		scriptEditor.setCurrentSubroutine(subroutine);
		propPanel.setSelectedItem(subroutine);
	}

	public void objectDeleted(KeyedStatusEvent e)
	{
		editorPanel.removeSubroutine(subroutine);
	}

	/* End KeyedStatusListener methods */

	/* AccessControlListener methods */

	public void accessChanged(AccessControlEvent e)
	{
		switch (e.getAction())
		{
			// Actions 2 and 4 fall through to the refresh only when the event requests it. Action
			// 8 always refreshes, and any other action is ignored.
			case 2:
			case 4:
				// only refresh on these actions when the event asks for it
				if (!e.getRefresh())
					break;
			case 8:
				objectRefreshed(null);
				break;
		}
	}

	/* End AccessControlListener methods */

	public Subroutine getSubroutine()
	{
		return subroutine;
	}

	//*****************************************
	//SUBROUTINE EDITOR
	//*****************************************
	private void setSubroutine(Subroutine sr)
	{
		// Listeners on the previous subroutine are removed first so it stops driving this editor.
		// sr must be non-null because it is used without a check.
		if (subroutine != null)
		{
			subroutine.removeAccessControlListener(this);
			subroutine.removeKeyedStatusListener(this);
		}
		sr.addKeyedStatusListener(this);
		sr.addAccessControlListener(this);
		scriptEditor.setCurrentSubroutine(sr);
		subroutine = sr;

		propPanel.setSelectedItem(subroutine);
	}

	protected void setDesignMode(boolean dm)
	{
		scriptEditor.setReadOnly(!dm);
	}

	protected ScriptEditor getScriptEditor()
	{
		return scriptEditor;
	}
}
