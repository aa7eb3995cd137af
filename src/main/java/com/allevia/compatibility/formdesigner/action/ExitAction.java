/*
 * Defines the Exit command of DebugActionManager. The constructor sets labels, mnemonic X and the
 * command exit-command, with no icon. actionPerformed passes the manager, through doAction, a copy
 * of the event carrying that command.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to exit the application.
 */
public class ExitAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public ExitAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(Action.NAME, "Exit");
        putValue(Action.SHORT_DESCRIPTION, "Exits the Application");
        putValue(Action.LONG_DESCRIPTION, "Exits the Application");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
        
        putValue(Action.ACTION_COMMAND_KEY, "exit-command");
    }

    public void actionPerformed(ActionEvent e) {
        // Only the command string is replaced; the source and ID come from the triggering event.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }	
}
