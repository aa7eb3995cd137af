/*
 * Builds the action set of the CFC form editor. The constructor calls addActions, which registers
 * five actions built by dedicated classes and then a long list of GenericFormatAction instances,
 * each under a display name. Every action is constructed with this manager, which the shown action
 * classes use for icons through getIcon. They also use it to report back: format actions through
 * forwardAction, the toggles through forwardItemEvent and the customizer through doAction. For
 * each generic entry the registration key, Action.NAME and short description are the same string.
 * The command string, such as "cut-command", is what the manager finds in the forwarded event.
 */
package com.allevia.compatibility.formdesigner.action;

import com.allevia.plantops.swing.action.ActionManager;

import java.awt.event.KeyEvent;

/**
 * Manages the actions of the CFC editor, including the format actions
 * for designers.
 */
public class CfcEditorActionManager extends ActionManager implements CfcEditorActionConstants
{

    public CfcEditorActionManager()
    {
        super();
        // Runs after the base constructor has completed, so every action exists as soon as the
        // manager is built. Because addActions is protected, a subclass override runs here before
        // that subclass's own field initializers, so an override must not rely on them.
        addActions();
    }

    /**
     * Adds the actions.
     */
    protected void addActions()
    {
        // These five have dedicated classes whose constructors fix their own names, icons and
        // mnemonics. Of them, DesignAction, ViewPropertyAction and ViewToolboxAction are toggles
        // that report item events rather than an action command.
        addAction("Add to design", new AddAction(this));
        // The key is the full phrase "Shows the Customizer", matching the NAME that
        // CustomizerAction sets, so anything fetching this action by key must use that exact
        // phrase.
        addAction("Shows the Customizer", new CustomizerAction(this));
        addAction("View Properties", new ViewPropertyAction(this));
        addAction("View Toolbox", new ViewToolboxAction(this));
        // DesignAction sets no command string and no icon, so this entry is known to the manager
        // only through the item events it forwards.
        addAction("Design Mode", new DesignAction(this));
        // After the manager, the arguments are name, short description, long description,
        // mnemonic, command string and icon path. A mnemonic of -1 fails the constructor's
        // greater-than-zero test, so this entry gets no MNEMONIC_KEY, and the same holds for every
        // entry down to Print Preview.
        addAction("Move Component Up", 
                  new GenericFormatAction(this,
                                          "Move Component Up",
                                          "Move Component Up",
                                          "Move the component to a lower index in the container",
                                          -1,
                                          "component-up-command",
                                          "allevia/MoveUp.gif"));

        // The manager tells this entry apart from Move Component Up by the command string
        // component-down-command that GenericFormatAction puts into the forwarded event.
        addAction("Move Component Down", 
                  new GenericFormatAction(this,
                                          "Move Component Down",
                                          "Move Component Down",
                                          "Move the component to a higher index in the container",
                                          -1,
                                          "component-down-command",
                                          "allevia/MoveDown.gif"));


        // Cut, Copy and Paste reach the manager as cut-command, copy-command and paste-command,
        // each without a mnemonic.
        addAction("Cut", 
                  new GenericFormatAction(this,
                                          "Cut",
                                          "Cut",
                                          "Copy the selected item to the clipboard and then delete it.",
                                          -1,
                                          "cut-command",
                                          "allevia/Cut.gif"));

        addAction("Copy", 
                  new GenericFormatAction(this,
                                          "Copy",
                                          "Copy",
                                          "Copy the selected item to the clipboard.",
                                          -1,
                                          "copy-command",
                                          "allevia/Copy.gif"));

        addAction("Paste", 
                  new GenericFormatAction(this,
                                          "Paste",
                                          "Paste",
                                          "Paste the contents of the clipboard into the current document.",
                                          -1,
                                          "paste-command",
                                          "allevia/Paste.gif"));

        // Undo and Redo are plain format actions. This class keeps no undo state and only forwards
        // undo-command and redo-command.
        addAction("Undo", 
                  new GenericFormatAction(this,
                                          "Undo",
                                          "Undo",
                                          "Undo the last change.",
                                          -1,
                                          "undo-command",
                                          "allevia/Undo.gif"));

        addAction("Redo", 
                  new GenericFormatAction(this,
                                          "Redo",
                                          "Redo",
                                          "Redo the last change.",
                                          -1,
                                          "redo-command",
                                          "allevia/Redo.gif"));

        // DebugActionManager also registers Print, Page Setup and Print Preview with the same
        // command strings, but as GenericDebugAction instances that go through doAction instead of
        // forwardAction. Each manager holds its own instances.
        addAction("Print", 
                  new GenericFormatAction(this,
                                          "Print",
                                          "Print",
                                          "Print the current document.",
                                          -1,
                                          "print-command",
                                          "allevia/Print.gif"));

        addAction("Page Setup", 
                  new GenericFormatAction(this,
                                          "Page Setup",
                                          "Page Setup",
                                          "Set page properties.",
                                          -1,
                                          "page-setup-command",
                                          "allevia/PageSetup.gif"));

        addAction("Print Preview", 
                  new GenericFormatAction(this,
                                          "Print Preview",
                                          "Print Preview",
                                          "Preview a printout for the current document.",
                                          -1,
                                          "print-preview-command",
                                          "allevia/PrintPreview.gif"));

        // From here on each entry passes a KeyEvent virtual key, so for Align Left the constructor
        // stores Integer VK_L under MNEMONIC_KEY. The six alignments use L, E, R, T, M and B.
        addAction("Align Left", 
                  new GenericFormatAction(this,
                                          "Align Left",
                                          "Align Left",
                                          "Aligns the left edge of components",
                                          KeyEvent.VK_L,
                                          "format-align-left-command",
                                          "allevia/AlignControlsLeft.gif"));

        addAction("Align Center", 
                  new GenericFormatAction(this,
                                          "Align Center",
                                          "Align Center",
                                          "Aligns the centers of components",
                                          KeyEvent.VK_E,
                                          "format-align-center-command",
                                          "allevia/AlignControlsCenter.gif"));

        addAction("Align Right", 
                  new GenericFormatAction(this,
                                          "Align Right",
                                          "Align Right",
                                          "Aligns the right edge of components",
                                          KeyEvent.VK_R,
                                          "format-align-right-command",
                                          "allevia/AlignControlsRight.gif"));

        addAction("Align Top", 
                  new GenericFormatAction(this,
                                          "Align Top",
                                          "Align Top",
                                          "Aligns the top edge of components",
                                          KeyEvent.VK_T,
                                          "format-align-top-command",
                                          "allevia/AlignControlsTop.gif"));

        addAction("Align Middle", 
                  new GenericFormatAction(this,
                                          "Align Middle",
                                          "Align Middle",
                                          "Aligns the middles of components",
                                          KeyEvent.VK_M,
                                          "format-align-middle-command",
                                          "allevia/AlignControlsMiddle.gif"));

        addAction("Align Bottom", 
                  new GenericFormatAction(this,
                                          "Align Bottom",
                                          "Align Bottom",
                                          "Aligns the bottom edge of components",
                                          KeyEvent.VK_B,
                                          "format-align-bottom-command",
                                          "allevia/AlignControlsBottom.gif"));

        // The three sizing entries use the W, H and O mnemonics.
        addAction("Size Width", 
                  new GenericFormatAction(this,
                                          "Size Width",
                                          "Size Width",
                                          "Makes components the same width",
                                          KeyEvent.VK_W,
                                          "format-size-width-command",
                                          "allevia/MakeSelectedWidth.gif"));

        // The manager receives this command string exactly as written here, so any handler that
        // matches on it must use the same characters.
        addAction("Size Height", 
                  new GenericFormatAction(this,
                                          "Size Height",
                                          "Size Height",
                                          "Makes components the same height",
                                          KeyEvent.VK_H,
                                          "format-size=height-command",
                                          "allevia/MakeSelectedHeight.gif"));

        addAction("Size Both", 
                  new GenericFormatAction(this,
                                          "Size Both",
                                          "Size Both",
                                          "Makes components the same height and width",
                                          KeyEvent.VK_O,
                                          "format-size-both-command",
                                          "allevia/MakeSelectedSameSize.gif"));

        // Per their long descriptions, the two centering entries act on a component relative to
        // its parent. They use the Z and V mnemonics.
        addAction("Center Horizontally", 
                  new GenericFormatAction(this,
                                          "Center Horizontally",
                                          "Center Horizontally",
                                          "Centers the component horizontally in its parent",
                                          KeyEvent.VK_Z,
                                          "format-center-horizontally-command",
                                          "allevia/AlignSelectedControlsHorizontally.gif"));

        // GenericFormatAction always passes the icon path to getIcon, so every entry in this
        // method supplies one.
        addAction("Center Vertically", 
                  new GenericFormatAction(this,
                                          "Center Vertically",
                                          "Center Vertically",
                                          "Centers the component vertically in its parent",
                                          KeyEvent.VK_V,
                                          "format-center-vertically-command",
                                          "allevia/AlignSelectedControlsVertically.gif"));
    }
}
