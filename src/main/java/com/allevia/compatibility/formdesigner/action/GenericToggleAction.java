/*
 * Configurable toggle action for CfcEditorActionManager. The constructor stores labels, an
 * optional mnemonic, a command string and an icon. The action ignores actionPerformed, sets its
 * selected flag from each item event and re-sends that event through forwardItemEvent with itself
 * as the item. It follows the same pattern as DesignAction and the two view toggles.
 */
package com.allevia.compatibility.formdesigner.action;

import com.allevia.plantops.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.Action;

/**
 * A generic toggle action used to forward to a manager.
 */

public class GenericToggleAction extends AbstractItemAction implements CfcEditorActionConstants
{
    private CfcEditorActionManager manager;

    public GenericToggleAction(CfcEditorActionManager manager,
                               String name,
                               String shortDescription,
                               String longDescription,
                               int mnemonicKey,
                               String actionCommandKey,
                               String icon_name)
    {
        super();

        this.manager = manager;

        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, shortDescription);
        putValue(Action.LONG_DESCRIPTION, longDescription);
        // Only a positive key is stored, so -1 means no mnemonic.
        if (mnemonicKey > 0)
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
        // ACTION_COMMAND_KEY and SMALL_ICON resolve to the Action constants through inheritance.
        putValue(ACTION_COMMAND_KEY, actionCommandKey);
        putValue(SMALL_ICON, manager.getIcon(icon_name));
    }

    /**
     * Left empty, so the toggle acts only through itemStateChanged.
     */
    public void actionPerformed(ActionEvent e) { }

    /**
     * Updates the selection state and forwards the item event to the manager.
     *
     * @param e - ItemEvent
     */
    public void itemStateChanged(ItemEvent e) { 
        boolean flag = false;
        // SELECTED gives true, and any other state change gives false.
        if (e.getStateChange() == ItemEvent.SELECTED)
            flag = true;

        setSelected(flag);

        // The manager receives the original source and state change with this action as the item,
        // which identifies the toggle.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(),
                                               ItemEvent.ITEM_STATE_CHANGED,
                                               this,
                                               e.getStateChange()));
    }
}
