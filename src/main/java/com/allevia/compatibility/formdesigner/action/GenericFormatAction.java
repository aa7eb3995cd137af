/*
 * Configurable action for CfcEditorActionManager used for clipboard, undo, print and layout
 * commands. The constructor stores labels, an optional mnemonic, the command string and an icon.
 * actionPerformed passes the manager, through forwardAction, a copy of the triggering event whose
 * command is replaced by that string.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Format actions like cut, copy, paste, etc. are forwarded to the
 * manager through forwardAction.
 */

public class GenericFormatAction extends AbstractAction implements CfcEditorActionConstants
{
    private CfcEditorActionManager manager;

    public GenericFormatAction(CfcEditorActionManager manager,
                               String name,
                               String shortDescription,
                               String longDescription,
                               int mnemonicKey,
                               String actionCommandKey,
                               String icon_name) {

        super();

        this.manager = manager;

        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, shortDescription);
        putValue(Action.LONG_DESCRIPTION, longDescription);
        // Only positive keys are stored, so the -1 passed for Cut or Print leaves no mnemonic,
        // while KeyEvent.VK_L for Align Left is stored as an Integer.
        if (mnemonicKey > 0)
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
        putValue(Action.ACTION_COMMAND_KEY, actionCommandKey);
        // There is no null test, unlike GenericDebugAction, so callers always pass an icon path.
        putValue(Action.SMALL_ICON, manager.getIcon(icon_name));
    }

    /**
     * Uses forwardAction, not doAction, so format commands reach the manager by a different route
     * from the customizer action.
     */
    public void actionPerformed(ActionEvent event) {
        // Forward it back to the toplevel processor
        manager.forwardAction(new ActionEvent(event.getSource(),
                                              event.getID(),
                                              (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
