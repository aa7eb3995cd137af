/*
 * Holds the fixed values that the form designer's Swing actions load into their Action slots. Each
 * command block gives a command string, a display name, a short and a long description, a mnemonic
 * key code and, for most, a small icon path. An action class implements this interface to use the
 * names unqualified and copies them in with putValue in its constructor. Its actionPerformed later
 * puts the CMD_ACTION_ value into the ActionEvent it hands to its manager, so that string is what
 * identifies the command further on. The interface extends ActionConstants, so implementers also
 * inherit whatever names that declares.
 */
package com.allevia.compatibility.formdesigner.action;

import java.awt.event.KeyEvent;

import com.allevia.plantops.swing.action.ActionConstants;

/**
 * Fields of an interface are implicitly public, static and final. Each one here is set from a
 * literal, a char or another constant, so the compiler copies the value into every class that uses
 * it. After changing a value, recompile every class that refers to it, or those classes keep the
 * old text or key code.
 */
public interface CfcEditorActionConstants
    extends ActionConstants
{
    /**
     * ACT_PROPERTY_ADD has exactly the same text as CMD_ACTION_ADD further down, so any string
     * comparison treats the two as equal. ACT_PROPERTY_TOOLBOX, "toolbox-command", differs from
     * CMD_ACTION_TOOLBOX, "view-toolbox-command".
     */
    public static final String ACT_PROPERTY_ADD = "add-command";
    public static final String ACT_PROPERTY_SELECT = "selected-command";
    public static final String ACT_PROPERTY_TOOLBOX = "toolbox-command";

    /**
     * Every block follows one pattern. CMD_ACTION_ is the command string put into ActionEvents,
     * CMD_NAME_ is the menu text, the two descriptions fill SHORT_DESCRIPTION (the tooltip) and
     * LONG_DESCRIPTION, and CMD_MNEMONIC_ is read by Swing as a KeyEvent key code. This block and
     * the next three declare no small icon constant.
     */
    public static final String CMD_ACTION_DESIGN = "design-command";
	public static final String CMD_NAME_DESIGN = "Design Mode";
	/**
	 * A short description set from the name constant stays in step with it:
	 * CMD_SHORT_DESCRIPTION_DESIGN reads "Design Mode" for as long as CMD_NAME_DESIGN does.
	 */
	public static final String CMD_SHORT_DESCRIPTION_DESIGN = CMD_NAME_DESIGN;
	public static final String CMD_LONG_DESCRIPTION_DESIGN = "Toggles design or preview mode";
	/**
	 * A char literal widens to its character code: 'D' is 68, the same value as KeyEvent.VK_D.
	 * That is why the uppercase letters in this interface work as key codes.
	 */
	public static final int CMD_MNEMONIC_DESIGN = 'D';

    public static final String CMD_ACTION_SAVEAS = "save-as-command";
	public static final String CMD_NAME_SAVEAS = "Save As";
	public static final String CMD_SHORT_DESCRIPTION_SAVEAS = CMD_NAME_SAVEAS;
	public static final String CMD_LONG_DESCRIPTION_SAVEAS = "Saves the current design as another design";
    /**
     * "final static" and "static final" mean the same in Java; the order of modifiers has no
     * effect.
     */
    public final static int CMD_MNEMONIC_SAVEAS = 'A';
    
	/**
	 * Import reads a form from a file and Export writes one to a file, while Save As above keeps
	 * the current design under another design. Only Save As works without a file.
	 */
	public static final String CMD_ACTION_IMPORT = "import-command";
	public static final String CMD_NAME_IMPORT = "Import";
	public static final String CMD_SHORT_DESCRIPTION_IMPORT = CMD_NAME_IMPORT;
	public static final String CMD_LONG_DESCRIPTION_IMPORT = "Imports a form from a file";
    public final static int CMD_MNEMONIC_IMPORT = 'I';

	public static final String CMD_ACTION_EXPORT = "export-command";
	public static final String CMD_NAME_EXPORT = "Export";
	public static final String CMD_SHORT_DESCRIPTION_EXPORT = CMD_NAME_EXPORT;
	public static final String CMD_LONG_DESCRIPTION_EXPORT = "Exports a form to a file";
    public final static int CMD_MNEMONIC_EXPORT = 'E';

    /**
     * The long description calls this a toggle. Nothing in these constants records whether the
     * pane is shown, only the labels, mnemonic and icon.
     */
    public static final String CMD_ACTION_PROP = "view-property-command";
	public static final String CMD_NAME_PROP = "View Properties";
	public static final String CMD_SHORT_DESCRIPTION_PROP = CMD_NAME_PROP;
	public static final String CMD_LONG_DESCRIPTION_PROP = "Toggles the display of the property pane";
    public final static int CMD_MNEMONIC_PROP = 'P';
    public static final String CMD_SMALL_ICON_PROP = "general/Properties16.gif";
    
    public static final String CMD_ACTION_DELETE = "delete-command";
	public static final String CMD_NAME_DELETE = "Delete";
	public static final String CMD_SHORT_DESCRIPTION_DELETE = CMD_NAME_DELETE;
	public static final String CMD_LONG_DESCRIPTION_DELETE = "Deletes the current editor contents";
    public final static int CMD_MNEMONIC_DELETE = 'D';
    public static final String CMD_SMALL_ICON_DELETE = "general/Delete16.gif";
    
    /**
     * This block declares its icon before its descriptions. The order of declarations in an
     * interface has no effect; only the names and values matter.
     */
    public static final String CMD_ACTION_COMPARE_FORMS = "compare-forms-command";
    public static final String CMD_NAME_COMPARE_FORMS = "Compare Forms";
    public static final String CMD_SMALL_ICON_COMPARE_FORMS = "general/History16.gif";
    public static final String CMD_SHORT_DESCRIPTION_COMPARE_FORMS = CMD_NAME_COMPARE_FORMS;
    public static final String CMD_LONG_DESCRIPTION_COMPARE_FORMS = "Compare forms.";
    public final static int CMD_MNEMONIC_COMPARE_FORMS = 'C';
            
    public static final String CMD_ACTION_CLOSE = "close-command";
    /**
     * Icon paths are relative names, either "general/..." or "allevia/...". The code that
     * resolves them decides the base location, so the files must exist there under these exact
     * names.
     */
    public static final String CMD_SMALL_ICON_CLOSE = "allevia/CloseCurrentEditor.gif";
	/**
	 * Declared after the icon constant that carries the existing comment on relative icon paths;
	 * that comment applies equally to every other SMALL_ICON path in this interface.
	 */
	public static final String CMD_NAME_CLOSE = "Close";
	public static final String CMD_SHORT_DESCRIPTION_CLOSE =CMD_NAME_CLOSE;
	public static final String CMD_LONG_DESCRIPTION_CLOSE = "Close the current editor";
    public static final int CMD_MNEMONIC_CLOSE = 'C';

    /**
     * The three search commands use the mnemonics F, S and G. Checked across this interface, none
     * of those letters is used by any other command, so they cannot collide with another command's
     * letter in any menu.
     */
    public static final String CMD_ACTION_FIND = "find-command";
    public static final String CMD_NAME_FIND = "Search and Replace";
    public static final String CMD_SMALL_ICON_FIND = "general/Replace16.gif";
    public static final String CMD_SHORT_DESCRIPTION_FIND = CMD_NAME_FIND;
    public static final String CMD_LONG_DESCRIPTION_FIND = "Performs a text search and replace in forms and subroutines";
    public static final int CMD_MNEMONIC_FIND = 'F';
    
    public static final String CMD_ACTION_FAST_FIND = "fast-find-command";
    public static final String CMD_NAME_FAST_FIND = "Fast Find";
    public static final String CMD_SMALL_ICON_FAST_FIND = "general/Find16.gif";
    public static final String CMD_SHORT_DESCRIPTION_FAST_FIND = CMD_NAME_FAST_FIND;
    public static final String CMD_LONG_DESCRIPTION_FAST_FIND = "Looks for text without opening editors";
    public static final int CMD_MNEMONIC_FAST_FIND = 'S';
    
    public static final String CMD_ACTION_FIND_AGAIN = "find-again-command";
    public static final String CMD_NAME_FIND_AGAIN = "Find Again";
    public static final String CMD_SMALL_ICON_FIND_AGAIN = "allevia/RepeatLastFind.gif";
    public static final String CMD_SHORT_DESCRIPTION_FIND_AGAIN = CMD_NAME_FIND_AGAIN;
    public static final String CMD_LONG_DESCRIPTION_FIND_AGAIN = "Continues a text search";
    public static final int CMD_MNEMONIC_FIND_AGAIN = 'G';
    
    /**
     * The debugger commands take consecutive function keys as mnemonics. VK_F1 is 0x70 (112), so
     * VK_F3 through VK_F9 are 114 through 120. That gives Run F3, Continue F4, Break F5, Stop F6,
     * Step Into F7, Step Over F8 and Step Up F9.
     */
    public static final String CMD_ACTION_RUN = "run-command";
	public static final String CMD_NAME_RUN = "Run";
	public static final String CMD_SMALL_ICON_RUN = "allevia/RunCurrentForm.gif";
	/**
	 * Unlike most blocks, the short description is a separate literal, "Debug Run", so the tooltip
	 * differs from the menu text "Run".
	 */
	public static final String CMD_SHORT_DESCRIPTION_RUN = "Debug Run";
	public static final String CMD_LONG_DESCRIPTION_RUN = "Run the current form or event sheet.";
    public static final int CMD_MNEMONIC_RUN = KeyEvent.VK_F3;

    public static final String CMD_ACTION_CONTINUE = "continue-command";
	public static final String CMD_NAME_CONTINUE = "Continue";
	public static final String CMD_SMALL_ICON_CONTINUE = "allevia/ContinueExecution.gif";
	public static final String CMD_SHORT_DESCRIPTION_CONTINUE = CMD_NAME_CONTINUE;
	public static final String CMD_LONG_DESCRIPTION_CONTINUE = "Continue running the current form.";
    public static final int CMD_MNEMONIC_CONTINUE = KeyEvent.VK_F4;

    public static final String CMD_ACTION_BREAK = "break-command";
	public static final String CMD_NAME_BREAK = "Break";
	public static final String CMD_SMALL_ICON_BREAK = "allevia/PauseExecution.gif";
	public static final String CMD_SHORT_DESCRIPTION_BREAK = CMD_NAME_BREAK;
	public static final String CMD_LONG_DESCRIPTION_BREAK = "Break execution at the next statement.";
    public static final int CMD_MNEMONIC_BREAK = KeyEvent.VK_F5;

    public static final String CMD_ACTION_STOP = "stop-command";
	public static final String CMD_NAME_STOP = "Stop";
	public static final String CMD_SMALL_ICON_STOP = "allevia/StopExecution.gif";
	public static final String CMD_SHORT_DESCRIPTION_STOP = CMD_NAME_STOP;
	public static final String CMD_LONG_DESCRIPTION_STOP = "Stop running the current form.";
    public static final int CMD_MNEMONIC_STOP = KeyEvent.VK_F6;

    public static final String CMD_ACTION_STEP_INTO = "step-into-command";
	public static final String CMD_NAME_STEP_INTO = "Step Into";
	public static final String CMD_SMALL_ICON_STEP_INTO = "allevia/StepIntoDebugger.gif";
	public static final String CMD_SHORT_DESCRIPTION_STEP_INTO = CMD_NAME_STEP_INTO;
	public static final String CMD_LONG_DESCRIPTION_STEP_INTO = "Step into the next statement.";
    public static final int CMD_MNEMONIC_STEP_INTO = KeyEvent.VK_F7;

    public static final String CMD_ACTION_STEP_OVER = "step-over-command";
	public static final String CMD_NAME_STEP_OVER = "Step Over";
	public static final String CMD_SMALL_ICON_STEP_OVER = "allevia/StepOverDebugger.gif";
	public static final String CMD_SHORT_DESCRIPTION_STEP_OVER = CMD_NAME_STEP_OVER;
	public static final String CMD_LONG_DESCRIPTION_STEP_OVER = "Step over the next statement.";
    public static final int CMD_MNEMONIC_STEP_OVER = KeyEvent.VK_F8;

    /**
     * Step Up leaves the current execution level; its icon file is named for stepping out, but the
     * command string and name use "up".
     */
    public static final String CMD_ACTION_STEP_UP = "step-up-command";
	public static final String CMD_NAME_STEP_UP = "Step Up";
	public static final String CMD_SMALL_ICON_STEP_UP = "allevia/StepOutDebugger.gif";
	public static final String CMD_SHORT_DESCRIPTION_STEP_UP = CMD_NAME_STEP_UP;
	public static final String CMD_LONG_DESCRIPTION_STEP_UP = "Step up from the current execution level.";
    public static final int CMD_MNEMONIC_STEP_UP = KeyEvent.VK_F9;

    /**
     * The short description is a literal equal to CMD_NAME_CLEAR_BREAKPOINTS rather than a
     * reference to it. Editing the name alone therefore leaves the tooltip unchanged; update both
     * together.
     */
    public static final String CMD_ACTION_CLEAR_BREAKPOINTS = "clear-breakpoints-command";
	public static final String CMD_NAME_CLEAR_BREAKPOINTS = "Clear all Breakpoints";
	public static final String CMD_SMALL_ICON_CLEAR_BREAKPOINTS = "allevia/Clear.gif";
	public static final String CMD_SHORT_DESCRIPTION_CLEAR_BREAKPOINTS = "Clear all Breakpoints";
	public static final String CMD_LONG_DESCRIPTION_CLEAR_BREAKPOINTS = "Clear all breakpoints.";
    public static final int CMD_MNEMONIC_CLEAR_BREAKPOINTS = 'K';

    /**
     * AddAction copies this value into ACTION_COMMAND_KEY and sends it to
     * CfcEditorActionManager.forwardAction. Its text matches ACT_PROPERTY_ADD at the top of the
     * interface.
     */
    public static final String CMD_ACTION_ADD = "add-command";
	public static final String CMD_NAME_ADD = "Add to design";
	public static final String CMD_SMALL_ICON_ADD = "allevia/AddSelectedToolbox.gif";
	/**
	 * The short description "Add Component" differs from the name "Add to design", so the tooltip
	 * and the menu text differ.
	 */
	public static final String CMD_SHORT_DESCRIPTION_ADD = "Add Component";
	public static final String CMD_LONG_DESCRIPTION_ADD = "Adds the component from toolbox to the selected component";
	public static final int CMD_MNEMONIC_ADD = 'A';
	
	/**
	 * The command string here is "view-toolbox-command". Code matching on ACT_PROPERTY_TOOLBOX
	 * ("toolbox-command") will not match this command.
	 */
	public static final String CMD_ACTION_TOOLBOX = "view-toolbox-command";
	public static final String CMD_NAME_TOOLBOX = "View Toolbox";
	public static final String CMD_SHORT_DESCRIPTION_TOOLBOX = "Toggle Toolbox";
	public static final String CMD_LONG_DESCRIPTION_TOOLBOX = "Toggles the display of the toolbox";
    public static final int CMD_MNEMONIC_TOOLBOX = 'T';
    public static final String CMD_SMALL_ICON_TOOLBOX = "allevia/DisplayToolbox.gif";

    /**
     * Six alignment commands follow, three for horizontal edges (left, center, right) and three
     * for vertical ones (top, middle, bottom). Their mnemonics L, E, R, T, M and B are all
     * different from one another. Within a menu holding only these six, each letter therefore
     * selects exactly one item.
     */
    public static final String CMD_ACTION_ALIGN_LEFT = "format-align-left-command";
    public static final String CMD_NAME_ALIGN_LEFT = "Align Left";
    public static final String CMD_SHORT_DESCRIPTION_ALIGN_LEFT = CMD_NAME_ALIGN_LEFT;
	public static final String CMD_LONG_DESCRIPTION_ALIGN_LEFT = "Aligns the left edge of components";
    public final static int CMD_MNEMONIC_ALIGN_LEFT = 'L';
    public static final String CMD_SMALL_ICON_ALIGN_LEFT = "allevia/AlignControlsLeft.gif";
    public static final String CMD_ACTION_ALIGN_CENTER = "format-align-center-command";
    public static final String CMD_NAME_ALIGN_CENTER = "Align Center";
    public static final String CMD_SHORT_DESCRIPTION_ALIGN_CENTER = CMD_NAME_ALIGN_CENTER;
	public static final String CMD_LONG_DESCRIPTION_ALIGN_CENTER = "Aligns the centers of components";
    public final static int CMD_MNEMONIC_ALIGN_CENTER = 'E';
    public static final String CMD_SMALL_ICON_ALIGN_CENTER = "allevia/AlignControlsCenter.gif";
    public static final String CMD_ACTION_ALIGN_RIGHT = "format-align-right-command";
    public static final String CMD_NAME_ALIGN_RIGHT = "Align Right";
    public static final String CMD_SHORT_DESCRIPTION_ALIGN_RIGHT = CMD_NAME_ALIGN_RIGHT;
	public static final String CMD_LONG_DESCRIPTION_ALIGN_RIGHT = "Aligns the right edge of components";
    public final static int CMD_MNEMONIC_ALIGN_RIGHT = 'R';
    public static final String CMD_SMALL_ICON_ALIGN_RIGHT = "allevia/AlignControlsRight.gif";
    public static final String CMD_ACTION_ALIGN_TOP = "format-align-top-command";
    public static final String CMD_NAME_ALIGN_TOP = "Align Top";
    public static final String CMD_SHORT_DESCRIPTION_ALIGN_TOP = CMD_NAME_ALIGN_TOP;
	public static final String CMD_LONG_DESCRIPTION_ALIGN_TOP = "Aligns the top edge of components";
    public final static int CMD_MNEMONIC_ALIGN_TOP = 'T';
    public static final String CMD_SMALL_ICON_ALIGN_TOP = "allevia/AlignControlsTop.gif";
    public static final String CMD_ACTION_ALIGN_MIDDLE = "format-align-middle-command";
    public static final String CMD_NAME_ALIGN_MIDDLE = "Align Middle";
    public static final String CMD_SHORT_DESCRIPTION_ALIGN_MIDDLE = CMD_NAME_ALIGN_MIDDLE;
	public static final String CMD_LONG_DESCRIPTION_ALIGN_MIDDLE = "Aligns the middles of components";
    public final static int CMD_MNEMONIC_ALIGN_MIDDLE = 'M';
    public static final String CMD_SMALL_ICON_ALIGN_MIDDLE = "allevia/AlignControlsMiddle.gif";
    public static final String CMD_ACTION_ALIGN_BOTTOM = "format-align-bottom-command";
    public static final String CMD_NAME_ALIGN_BOTTOM = "Align Bottom";
    public static final String CMD_SHORT_DESCRIPTION_ALIGN_BOTTOM = CMD_NAME_ALIGN_BOTTOM;
	public static final String CMD_LONG_DESCRIPTION_ALIGN_BOTTOM = "Aligns the bottom edge of components";
    public final static int CMD_MNEMONIC_ALIGN_BOTTOM = 'B';
    public static final String CMD_SMALL_ICON_ALIGN_BOTTOM = "allevia/AlignControlsBottom.gif";

    /**
     * The size commands make selected components equal in width, height or both. Their mnemonics
     * W, H and O differ from one another and from the six alignment letters above.
     */
    public static final String CMD_ACTION_SIZE_WIDTH = "format-size-width-command";
    public static final String CMD_NAME_SIZE_WIDTH = "Size Width";
    public static final String CMD_SHORT_DESCRIPTION_SIZE_WIDTH = CMD_NAME_SIZE_WIDTH;
	public static final String CMD_LONG_DESCRIPTION_SIZE_WIDTH = "Makes components the same width";
    public final static int CMD_MNEMONIC_SIZE_WIDTH = 'W';
    public static final String CMD_SMALL_ICON_SIZE_WIDTH = "allevia/MakeSelectedWidth.gif";
    public static final String CMD_ACTION_SIZE_HEIGHT = "format-size=height-command";
    public static final String CMD_NAME_SIZE_HEIGHT = "Size Height";
    public static final String CMD_SHORT_DESCRIPTION_SIZE_HEIGHT = CMD_NAME_SIZE_HEIGHT;
	public static final String CMD_LONG_DESCRIPTION_SIZE_HEIGHT = "Makes components the same height";
    public final static int CMD_MNEMONIC_SIZE_HEIGHT = 'H';
    public static final String CMD_SMALL_ICON_SIZE_HEIGHT = "allevia/MakeSelectedHeight.gif";
    public static final String CMD_ACTION_SIZE_BOTH = "format-size-both-command";
    public static final String CMD_NAME_SIZE_BOTH = "Size Both";
    public static final String CMD_SHORT_DESCRIPTION_SIZE_BOTH = CMD_NAME_SIZE_BOTH;
	public static final String CMD_LONG_DESCRIPTION_SIZE_BOTH = "Makes components the same height and width";
    public final static int CMD_MNEMONIC_SIZE_BOTH = 'O';
    public static final String CMD_SMALL_ICON_SIZE_BOTH = "allevia/MakeSelectedSameSize.gif";

    /**
     * By their long descriptions, these two place a component relative to its parent container.
     * The alignment and size commands above instead compare components with one another.
     */
    public static final String CMD_ACTION_CENTER_HORIZONTALLY = "format-center-horizontally-command";
    public static final String CMD_NAME_CENTER_HORIZONTALLY = "Center Horizontally";
    public static final String CMD_SHORT_DESCRIPTION_CENTER_HORIZONTALLY = CMD_NAME_CENTER_HORIZONTALLY;
	public static final String CMD_LONG_DESCRIPTION_CENTER_HORIZONTALLY = "Centers the component horizontally in its parent";
    public final static int CMD_MNEMONIC_CENTER_HORIZONTALLY = 'Z';
    public static final String CMD_SMALL_ICON_CENTER_HORIZONTALLY = "allevia/AlignSelectedControlsHorizontally.gif";
    public static final String CMD_ACTION_CENTER_VERTICALLY = "format-center-vertically-command";
    public static final String CMD_NAME_CENTER_VERTICALLY = "Center Vertically";
    public static final String CMD_SHORT_DESCRIPTION_CENTER_VERTICALLY = CMD_NAME_CENTER_VERTICALLY;
	public static final String CMD_LONG_DESCRIPTION_CENTER_VERTICALLY = "Centers the component vertically in its parent";
    public final static int CMD_MNEMONIC_CENTER_VERTICALLY = 'V';
    public static final String CMD_SMALL_ICON_CENTER_VERTICALLY = "allevia/AlignSelectedControlsVertically.gif";

    /**
     * Up and down refer to child order in the container, not to screen position. Up moves the
     * component to a lower index and down to a higher one. The mnemonics here are lowercase char
     * literals, 'u' (117) and 'd' (100).
     */
    public static final String CMD_ACTION_COMPONENT_UP = "component-up-command";
    public static final String CMD_NAME_COMPONENT_UP = "Move Component Up";
    public static final String CMD_SMALL_ICON_COMPONENT_UP = "allevia/MoveUp.gif";
    public static final String CMD_SHORT_DESCRIPTION_COMPONENT_UP = CMD_NAME_COMPONENT_UP;
	public static final String CMD_LONG_DESCRIPTION_COMPONENT_UP = "Move the component to a lower index in the container";
    public final static int CMD_MNEMONIC_COMPONENT_UP = 'u';
    public static final String CMD_ACTION_COMPONENT_DOWN = "component-down-command";
    public static final String CMD_NAME_COMPONENT_DOWN = "Move Component Down";
    public static final String CMD_SMALL_ICON_COMPONENT_DOWN = "allevia/MoveDown.gif";
    public static final String CMD_SHORT_DESCRIPTION_COMPONENT_DOWN = CMD_NAME_COMPONENT_DOWN;
	public static final String CMD_LONG_DESCRIPTION_COMPONENT_DOWN = "Move the component to a higher index in the container";
    public final static int CMD_MNEMONIC_COMPONENT_DOWN = 'd';

    public static final String CMD_ACTION_CUST = "customizer-command";
	/**
	 * The name reads as a sentence, "Shows the Customizer", and the short description speaks of
	 * the selected object. Menu text and tooltip therefore differ for this command.
	 */
	public static final String CMD_NAME_CUST = "Shows the Customizer";
	public static final String CMD_SMALL_ICON_CUST = "allevia/DisplayCustomizer.gif";
	public static final String CMD_SHORT_DESCRIPTION_CUST = "Customizer for the selected object";
	public static final String CMD_LONG_DESCRIPTION_CUST = "Displays the customizer for the selected object in a dialog";
    public final static int CMD_MNEMONIC_CUST = 'C';

    /**
     * Paired with CMD_ACTION_NEXT_FIND below; the two command strings differ only in their first
     * word, "previous" versus "next".
     */
    public static final String CMD_ACTION_PREVIOUS_FIND = "previous-find-command";
    public static final String CMD_NAME_PREVIOUS_FIND = "Show Previous Match";
    public static final String CMD_SMALL_ICON_PREVIOUS_FIND = "navigation/Up16.gif";
    public static final String CMD_SHORT_DESCRIPTION_PREVIOUS_FIND = CMD_NAME_PREVIOUS_FIND;
    public static final String CMD_LONG_DESCRIPTION_PREVIOUS_FIND = "Go to the previous match";
    public static final int CMD_MNEMONIC_PREVIOUS_FIND = 'P';
    
    public static final String CMD_ACTION_NEXT_FIND = "next-find-command";
    public static final String CMD_NAME_NEXT_FIND = "Show Next Match";
    public static final String CMD_SMALL_ICON_NEXT_FIND = "navigation/Down16.gif";
    public static final String CMD_SHORT_DESCRIPTION_NEXT_FIND = CMD_NAME_NEXT_FIND;
    public static final String CMD_LONG_DESCRIPTION_NEXT_FIND = "Go to the next match";
    public static final int CMD_MNEMONIC_NEXT_FIND = 'N';
    
    /**
     * Run in Browser takes F2 (code 113), one key below Run's F3, and Check Browser Compatibility
     * below takes F12 (123). Checked across all blocks, F2 through F9 and F12 each belong to
     * exactly one command here.
     */
    public static final String CMD_ACTION_RUN_BROWSER = "run-browser-command";
	public static final String CMD_NAME_RUN_BROWSER = "Run in Browser";
	public static final String CMD_SMALL_ICON_RUN_BROWSER = "development/WebComponent16.gif";
	/**
	 * The short description is a separate literal from CMD_NAME_RUN_BROWSER, so editing the name
	 * does not change the tooltip text.
	 */
	public static final String CMD_SHORT_DESCRIPTION_RUN_BROWSER = "Run in Broswer";
	public static final String CMD_LONG_DESCRIPTION_RUN_BROWSER = "Run the current form in the browser.";
    public static final int CMD_MNEMONIC_RUN_BROWSER = KeyEvent.VK_F2;

    /**
     * Going by the long descriptions, this checks forms and subroutines for the browser client,
     * while Run in Browser above runs only the current form.
     */
    public static final String CMD_ACTION_CHECK_BROWSER = "check-browser-command";
	public static final String CMD_NAME_CHECK_BROWSER = "Check Browser Compatibility";
	public static final String CMD_SMALL_ICON_CHECK_BROWSER = "allevia/BrowserValidate.gif";
	public static final String CMD_SHORT_DESCRIPTION_CHECK_BROWSER = CMD_NAME_CHECK_BROWSER;
	public static final String CMD_LONG_DESCRIPTION_CHECK_BROWSER = "Check forms and subroutines for browser client compatibility.";
    public static final int CMD_MNEMONIC_CHECK_BROWSER = KeyEvent.VK_F12;
}
