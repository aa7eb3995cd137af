/*
 * Implements the toolbox toggle in CfcEditorActionManager. It sets labels, an icon and
 * view-toolbox-command but no mnemonic. Each item event sets the action's selected flag and is
 * re-sent through forwardItemEvent with this action as the item.
 */
package com.allevia.compatibility.formdesigner.action;

import com.allevia.plantops.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.Action;

/**
 * The action is used to toggle the toolbox view.
 */

public class ViewToolboxAction extends AbstractItemAction implements CfcEditorActionConstants
{
    private CfcEditorActionManager manager;

    public ViewToolboxAction(CfcEditorActionManager manager)
    {
        super();

        this.manager = manager;

        putValue(Action.NAME, "View Toolbox");
        putValue(Action.SHORT_DESCRIPTION, "Toggle Toolbox");
        putValue(Action.LONG_DESCRIPTION, "Toggles the display of the toolbox");
        putValue(Action.SMALL_ICON, manager.getIcon("allevia/DisplayToolbox.gif"));
        putValue(Action.ACTION_COMMAND_KEY, "view-toolbox-command");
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

        // The rebuilt event carries this action as its item, so the manager can tell the toolbox
        // toggle apart from the property and design toggles.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(),
                                               ItemEvent.ITEM_STATE_CHANGED,
                                               this,
                                               e.getStateChange()));
    }
}
