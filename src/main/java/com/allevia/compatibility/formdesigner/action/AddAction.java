/*
 * Swing action for adding a toolbox component to the design. It takes its label, icon, tooltip,
 * mnemonic and command from the shared constants, and forwards each time it fires to the editor
 * action manager.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddAction extends AbstractAction implements CfcEditorActionConstants
{    
    private CfcEditorActionManager manager = null;

    public AddAction( CfcEditorActionManager man )
    {
        manager = man;
        
        putValue( Action.NAME, CMD_NAME_ADD );
        // The icon is fetched from the manager once, when the action is built, not each time it is
        // shown.
        putValue( Action.SMALL_ICON, man.getIcon( CMD_SMALL_ICON_ADD ) );
        putValue( Action.SHORT_DESCRIPTION, CMD_SHORT_DESCRIPTION_ADD );
        putValue( Action.LONG_DESCRIPTION, CMD_LONG_DESCRIPTION_ADD );

        putValue( Action.MNEMONIC_KEY, new Integer( CMD_MNEMONIC_ADD ) );

        putValue( Action.ACTION_COMMAND_KEY, CMD_ACTION_ADD );
    }

    public void actionPerformed( ActionEvent event )
    {
        // The command comes from ACTION_COMMAND_KEY, which the constructor set to CMD_ACTION_ADD,
        // so forwardAction always receives "add-command".
        manager.forwardAction( new ActionEvent( event.getSource(), event.getID(), (String)getValue( Action.ACTION_COMMAND_KEY ) ) );
    }
}
