/*
 * Implements the Design Mode toggle for CfcEditorActionManager. It sets only labels and mnemonic
 * D, with no command string or icon, and reacts in itemStateChanged rather than actionPerformed.
 * Each item event updates the action's selected flag and is re-sent to the manager through
 * forwardItemEvent with this action as the item.
 */
package com.allevia.compatibility.formdesigner.action;

import com.allevia.plantops.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * This toggles between design and preview mode.
 */

public class DesignAction extends AbstractItemAction implements CfcEditorActionConstants
{
    private CfcEditorActionManager manager;

    public DesignAction(CfcEditorActionManager manager)
    {
        super();

        this.manager = manager;

        putValue(Action.NAME, "Design Mode");
        putValue(Action.SHORT_DESCRIPTION, "Design Mode");
        putValue(Action.LONG_DESCRIPTION, "Toggles design or preview mode");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
    }

    /**
     * Left empty, so all behaviour comes from itemStateChanged.
     */
    public void actionPerformed(ActionEvent e) { }

    /**
     * Updates the selection state and forwards the item event to the manager.
     *
     * @param e - ItemEvent
     */
    public void itemStateChanged(ItemEvent e) { 
        boolean flag = false;
        // SELECTED maps to true, and any other state change, such as DESELECTED, maps to false.
        if (e.getStateChange() == ItemEvent.SELECTED)
            flag = true;

        setSelected(flag);

        // The rebuilt event keeps the original source and state change but puts this action in the
        // item slot. The manager can therefore tell which toggle fired by calling getItem.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(),
                                               ItemEvent.ITEM_STATE_CHANGED,
                                               this,
                                               e.getStateChange()));

    }
}
