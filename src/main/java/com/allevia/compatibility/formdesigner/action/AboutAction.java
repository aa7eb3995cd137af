/*
 * Swing action for the About command: each time it fires, it passes the event on to a debug action
 * manager with its own "about-command" command string.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AboutAction
	extends AbstractAction
	implements CfcEditorActionConstants
{
    private DebugActionManager manager = null;
    
	public AboutAction( DebugActionManager man )
	{
		manager = man;
		
		putValue(Action.NAME, "About FormDesigner");
		putValue(Action.SHORT_DESCRIPTION, "About...");
		putValue(Action.LONG_DESCRIPTION, "Provide information regarding the application");
		
		putValue(Action.MNEMONIC_KEY, new Integer('A'));
		
		putValue( Action.ACTION_COMMAND_KEY, "about-command" );
	}


	public void actionPerformed(ActionEvent event)
	{
	    // This ActionEvent constructor keeps the source and ID but sets modifiers to zero, so the
	    // manager sees only "about-command" as the command.
	    manager.doAction( new ActionEvent( event.getSource(), event.getID(), (String)getValue( Action.ACTION_COMMAND_KEY ) ) );
	}
}
