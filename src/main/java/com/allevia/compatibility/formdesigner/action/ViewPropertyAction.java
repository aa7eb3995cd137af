/*
 * Implements the toggle for the property pane in CfcEditorActionManager. It sets labels, an icon
 * and view-property-command but no mnemonic. Each item event sets the action's selected flag and
 * is re-sent through forwardItemEvent with this action as the item.
 */
package com.allevia.compatibility.formdesigner.action;

import com.allevia.plantops.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.Action;

/**
 * The action is used to toggle the property view.
 */

public class ViewPropertyAction extends AbstractItemAction implements CfcEditorActionConstants
{
    private CfcEditorActionManager manager;

    public ViewPropertyAction(CfcEditorActionManager manager)
    {
        super();

        this.manager = manager;

        putValue(Action.NAME, "View Properties");
        putValue(Action.SHORT_DESCRIPTION, "View Properties");
        putValue(Action.LONG_DESCRIPTION, "Toggles the display of the property pane");
        putValue(Action.SMALL_ICON, manager.getIcon("general/Properties16.gif"));
        putValue(Action.ACTION_COMMAND_KEY, "view-property-command");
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

        // The manager receives the original source and state change with this action in the item
        // slot, which identifies the property toggle.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(),
                                               ItemEvent.ITEM_STATE_CHANGED,
                                               this,
                                               e.getStateChange()));

    }
}
