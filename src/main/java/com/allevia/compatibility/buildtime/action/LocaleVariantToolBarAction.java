/*
 * Swing action that stores its name, descriptions, optional mnemonic, command key and optional
 * icon, and passes each activation to its manager.
 */
package com.allevia.compatibility.buildtime.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LocaleVariantToolBarAction extends AbstractAction
    implements LocaleVariantToolBarActionConstants
{

    private LocaleVariantToolBarActionManager manager;

    public LocaleVariantToolBarAction(LocaleVariantToolBarActionManager actionManager, String name, String shortDescription, String longDescription, int mnemonicKey, 
            String actionCommandKey, String smallIconPath)
    {
        manager = actionManager;
        putValue("Name", name);
        putValue("ShortDescription", shortDescription);
        putValue("LongDescription", longDescription);
        // Only positive values set a mnemonic, so -1 leaves none.
        if(mnemonicKey > 0)
            putValue("MnemonicKey", new Integer(mnemonicKey));
        putValue("ActionCommandKey", actionCommandKey);
        if(smallIconPath != null)
            putValue("SmallIcon", actionManager.getIcon(smallIconPath));
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        // Keeps the source and event id but replaces the command with this action's own command
        // key, so the manager can tell which action fired.
        manager.doAction(new ActionEvent(actionEvent.getSource(), actionEvent.getID(), (String)getValue("ActionCommandKey")));
    }
}
