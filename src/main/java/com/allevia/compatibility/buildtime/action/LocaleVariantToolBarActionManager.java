/*
 * Builds and registers the five locale and variant toolbar actions when constructed, each keyed by
 * its display name. The actions call back into this manager for their icons and for handling each
 * activation.
 */
package com.allevia.compatibility.buildtime.action;

import com.allevia.plantops.swing.action.ActionManager;

public class LocaleVariantToolBarActionManager extends ActionManager
    implements LocaleVariantToolBarActionConstants
{

    public LocaleVariantToolBarActionManager()
    {
        // Runs from the constructor, so an overriding addActions in a subclass would run before
        // that subclass's own fields are initialised.
        addActions();
    }

    protected void addActions()
    {
        // Passing this makes the action load its icon through this manager and send its
        // activations to this manager's doAction; -1 means no mnemonic is set.
        addAction(CMD_NAME_CREATE_LOCALE, new LocaleVariantToolBarAction(this, CMD_NAME_CREATE_LOCALE, CMD_SHORT_DESCRIPTION_CREATE_LOCALE, CMD_LONG_DESCRIPTION_CREATE_LOCALE, -1, CMD_ACTION_CREATE_LOCALE, CMD_SMALL_ICON_CREATE_LOCALE));
        addAction(CMD_NAME_REMOVE_LOCALE, new LocaleVariantToolBarAction(this, CMD_NAME_REMOVE_LOCALE, CMD_SHORT_DESCRIPTION_REMOVE_LOCALE, CMD_LONG_DESCRIPTION_REMOVE_LOCALE, -1, CMD_ACTION_REMOVE_LOCALE, CMD_SMALL_ICON_REMOVE_LOCALE));
        addAction(CMD_NAME_CREATE_VARIANT, new LocaleVariantToolBarAction(this, CMD_NAME_CREATE_VARIANT, CMD_SHORT_DESCRIPTION_CREATE_VARIANT, CMD_LONG_DESCRIPTION_CREATE_VARIANT, -1, CMD_ACTION_CREATE_VARIANT, CMD_SMALL_ICON_CREATE_VARIANT));
        addAction(CMD_NAME_RENAME_VARIANT, new LocaleVariantToolBarAction(this, CMD_NAME_RENAME_VARIANT, CMD_SHORT_DESCRIPTION_RENAME_VARIANT, CMD_LONG_DESCRIPTION_RENAME_VARIANT, -1, CMD_ACTION_RENAME_VARIANT, CMD_SMALL_ICON_RENAME_VARIANT));
        addAction(CMD_NAME_REMOVE_VARIANT, new LocaleVariantToolBarAction(this, CMD_NAME_REMOVE_VARIANT, CMD_SHORT_DESCRIPTION_REMOVE_VARIANT, CMD_LONG_DESCRIPTION_REMOVE_VARIANT, -1, CMD_ACTION_REMOVE_VARIANT, CMD_SMALL_ICON_REMOVE_VARIANT));
    }
}
