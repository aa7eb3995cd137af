/*
 * Defines the Save command of DebugActionManager. The constructor sets icon, labels, mnemonic S
 * and save-command. actionPerformed re-sends the triggering event through doAction with that
 * command; setupActions starts it disabled.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to save an object's changes.
 */
public class SaveAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public SaveAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(SMALL_ICON, manager.getIcon("general/Save16.gif"));
        putValue(Action.NAME, "Save");
        putValue(Action.SHORT_DESCRIPTION, "Commit an object's changes to a permanent storage area");
        putValue(Action.LONG_DESCRIPTION, "Commit an object's changes to a permanent storage area");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        putValue(Action.ACTION_COMMAND_KEY, "save-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The source and ID are kept, and the command is always save-command.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
