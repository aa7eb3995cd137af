/*
 * Configurable action for DebugActionManager. The constructor stores the labels, an optional
 * mnemonic, the command string and an optional icon. actionPerformed re-sends the triggering event
 * through doAction with that command, so one class serves every debug, search and print entry.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A generic action whose command is forwarded to the debug action manager.
 */
public class GenericDebugAction extends AbstractAction implements CfcEditorActionConstants
{
    private DebugActionManager manager;

    public GenericDebugAction(DebugActionManager manager,
                              String name,
                              String shortDescription,
                              String longDescription,
                              int mnemonicKey,
                              String actionCommandKey,
                              String iconName)
    {
        super();
        
        this.manager = manager;

        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, shortDescription);
        putValue(Action.LONG_DESCRIPTION, longDescription);
        // Zero or a negative value, as the -1 that callers pass, leaves MNEMONIC_KEY unset.
        if (mnemonicKey > 0)
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
        putValue(Action.ACTION_COMMAND_KEY, actionCommandKey);
        // A null name, as passed for Export and Import, skips getIcon and leaves SMALL_ICON unset.
        if (iconName != null)
            putValue(Action.SMALL_ICON, manager.getIcon(iconName));
    }

    public void actionPerformed(ActionEvent e) {
        // Replacing the command means the manager dispatches on, for example, step-into-command
        // regardless of the command the source component set.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
    }       
}
