/*
 * Defines the Help command of DebugActionManager. The constructor sets icon, labels, mnemonic H
 * and help-command. actionPerformed re-sends the triggering event through the manager's doAction
 * carrying that command.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to show help.
 */
public class HelpAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public HelpAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(Action.NAME, "Help");    
        putValue(Action.SMALL_ICON, manager.getIcon("general/Help16.gif"));
        putValue(Action.SHORT_DESCRIPTION, "Help...");
        putValue(Action.LONG_DESCRIPTION, "Provide information which may aid the user.");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
        putValue(Action.ACTION_COMMAND_KEY, "help-command");
    }

    public void actionPerformed(ActionEvent e) { 
        // The source and ID are kept, and the command is always help-command.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }   
}
