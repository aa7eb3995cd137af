/*
 * Defines the Open command of DebugActionManager. The constructor sets icon, labels, mnemonic O
 * and open-command. actionPerformed re-sends the event through doAction with that command;
 * setupActions starts it disabled.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to open the specified object.
 */
public class OpenAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public OpenAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(SMALL_ICON, manager.getIcon("general/Open16.gif"));
        putValue(Action.NAME, "Open");
        putValue(Action.SHORT_DESCRIPTION, "Open the specified object");
        putValue(Action.LONG_DESCRIPTION, "Open the specified object");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
        putValue(Action.ACTION_COMMAND_KEY, "open-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The source and ID are kept, and the command is always open-command.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
