/*
 * Defines the New command of DebugActionManager. The constructor sets icon, labels, mnemonic N and
 * new-command. actionPerformed re-sends the event through doAction with that command; the
 * manager's setupActions disables it right after creation.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to create a new object.
 */
public class NewAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public NewAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(SMALL_ICON, manager.getIcon("general/New16.gif"));
        putValue(Action.NAME, "New");
        putValue(Action.SHORT_DESCRIPTION, "Creates a new object");
        putValue(Action.LONG_DESCRIPTION, "Creates a new object");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        
        putValue(Action.ACTION_COMMAND_KEY, "new-command");
    }

    public void actionPerformed(ActionEvent e) { 
        // The source and ID are kept, and the command is always new-command.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
