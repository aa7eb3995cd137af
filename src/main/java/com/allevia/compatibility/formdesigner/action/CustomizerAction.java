/*
 * Defines the editor action that asks CfcEditorActionManager to show the customizer. The
 * constructor sets labels, icon, mnemonic C and the command customizer-command. actionPerformed
 * hands the manager a copy of the event that carries that command.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the customizer for the selected object.
 */

public class CustomizerAction extends AbstractAction implements CfcEditorActionConstants
{
    private CfcEditorActionManager manager;

    public CustomizerAction(CfcEditorActionManager manager)
    {
        super();

        this.manager = manager;

        putValue(Action.NAME, "Shows the Customizer");
        putValue(Action.SMALL_ICON, manager.getIcon("allevia/DisplayCustomizer.gif"));
        putValue(Action.SHORT_DESCRIPTION, "Customizer for the selected object");
        putValue(Action.LONG_DESCRIPTION, "Displays the customizer for the selected object in a dialog");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        
        putValue(Action.ACTION_COMMAND_KEY,  "customizer-command");
    }

    /**
     * Forwards action specific processing to the manager.
     *
     * @param e - ActionEvent
     */
    public void actionPerformed(ActionEvent e) { 
        // Unlike GenericFormatAction, which calls forwardAction, this action reaches the manager
        // through doAction. The source and ID are kept and only the command string is replaced.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }
}
