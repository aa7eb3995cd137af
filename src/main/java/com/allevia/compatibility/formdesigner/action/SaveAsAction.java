/*
 * Defines a Save As command built with a DebugActionManager. It sets labels, mnemonic A and
 * save-as-command, but no icon. actionPerformed re-sends the triggering event through doAction
 * carrying that command.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to save the current design as another design.
 */
public class SaveAsAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public SaveAsAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(Action.NAME, "Save As");
        putValue(Action.SHORT_DESCRIPTION, "Save As");
        putValue(Action.LONG_DESCRIPTION, "Saves the current design as another design");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        
        putValue(Action.ACTION_COMMAND_KEY, "save-as-command");
    }

    public void actionPerformed(ActionEvent e) { 
        // The source and ID are kept, and the command is always save-as-command.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
