/*
 * Defines the Close command of DebugActionManager. The constructor fixes its icon, labels,
 * mnemonic C and the command close-command, and actionPerformed re-issues the incoming event
 * through the manager's doAction carrying that command.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The action is used to close the current editor.
 */
public class CloseAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public CloseAction(DebugActionManager manager)
    {
        super();
        
        this.manager = manager;

        putValue(SMALL_ICON, manager.getIcon("allevia/CloseCurrentEditor.gif"));
        putValue(Action.NAME, "Close");
        putValue(Action.SHORT_DESCRIPTION, "Close");
        putValue(Action.LONG_DESCRIPTION, "Close the current editor");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        
        putValue(Action.ACTION_COMMAND_KEY, "close-command");
    }

    public void actionPerformed(ActionEvent e) { 
        // The new event keeps the original source and ID but carries close-command, so the manager
        // sees the same command whichever button or menu item fired.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
