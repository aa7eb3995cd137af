/*
 * Constants describing five locale and variant toolbar actions. Each action has a command key, an
 * icon path, a display name, short and long descriptions, and a mnemonic. The manager uses all of
 * these except the mnemonics, for which it passes -1.
 */
package com.allevia.compatibility.buildtime.action;

public interface LocaleVariantToolBarActionConstants
{

    /**
     * Command keys are the strings LocaleVariantToolBarAction forwards to the manager's doAction,
     * so each one must stay distinct to identify its action.
     */
    public static final String CMD_ACTION_CREATE_LOCALE = "create-locale-command";
    /**
     * Icon paths are resolved by the manager's getIcon when the action is built; the icon is set
     * only when the path is non-null.
     */
    public static final String CMD_SMALL_ICON_CREATE_LOCALE = "allevia/AddLocale.gif";
    /**
     * Display names serve as both the action's "Name" value and its registration key in the
     * manager.
     */
    public static final String CMD_NAME_CREATE_LOCALE = "Create Locale";
    public static final String CMD_SHORT_DESCRIPTION_CREATE_LOCALE = "Manage Locales";
    public static final String CMD_LONG_DESCRIPTION_CREATE_LOCALE = "Create or Delete Locales.";
    /**
     * Mnemonic values take effect only when passed to the action constructor, and the manager
     * passes -1 instead, so these are not applied there.
     */
    public static final int CMD_MNEMONIC_CREATE_LOCALE = 67;
    public static final String CMD_ACTION_CREATE_VARIANT = "create-variant-command";
    public static final String CMD_SMALL_ICON_CREATE_VARIANT = "allevia/AddVariant.gif";
    public static final String CMD_NAME_CREATE_VARIANT = "Create Variant";
    public static final String CMD_SHORT_DESCRIPTION_CREATE_VARIANT = "Create Variant";
    public static final String CMD_LONG_DESCRIPTION_CREATE_VARIANT = "Create a new Variant.";
    public static final int CMD_MNEMONIC_CREATE_VARIANT = 86;
    public static final String CMD_ACTION_REMOVE_VARIANT = "remove-variant-command";
    public static final String CMD_SMALL_ICON_REMOVE_VARIANT = "allevia/DeleteVariant.gif";
    public static final String CMD_NAME_REMOVE_VARIANT = "Remove Variant";
    public static final String CMD_SHORT_DESCRIPTION_REMOVE_VARIANT = "Delete Variant";
    public static final String CMD_LONG_DESCRIPTION_REMOVE_VARIANT = "Delete a Variant.";
    public static final int CMD_MNEMONIC_REMOVE_VARIANT = 82;
    public static final String CMD_ACTION_REMOVE_LOCALE = "remove-locale-command";
    public static final String CMD_SMALL_ICON_REMOVE_LOCALE = "allevia/Clear.gif";
    public static final String CMD_NAME_REMOVE_LOCALE = "Remove Locale";
    public static final String CMD_SHORT_DESCRIPTION_REMOVE_LOCALE = "Remove Locale";
    public static final String CMD_LONG_DESCRIPTION_REMOVE_LOCALE = "Remove a Locale that is not used by any Message Packs.";
    public static final int CMD_MNEMONIC_REMOVE_LOCALE = 68;
    public static final String CMD_ACTION_RENAME_VARIANT = "Rename-variant-command";
    public static final String CMD_SMALL_ICON_RENAME_VARIANT = "allevia/Copy.gif";
    public static final String CMD_NAME_RENAME_VARIANT = "Rename Variant";
    public static final String CMD_SHORT_DESCRIPTION_RENAME_VARIANT = "Rename Variant";
    public static final String CMD_LONG_DESCRIPTION_RENAME_VARIANT = "Rename a Variant that is not used by any Message Packs.";
    public static final int CMD_MNEMONIC_RENAME_VARIANT = 78;

}
