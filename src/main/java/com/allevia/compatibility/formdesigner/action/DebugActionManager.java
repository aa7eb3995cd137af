/*
 * Builds the action set for the file, debugging, search and print commands. The constructor first
 * registers everything in addActions and then sets initial enabled states in setupActions. Seven
 * actions come from dedicated classes and the rest from GenericDebugAction, each constructed with
 * this manager; the shown classes fetch icons from it and send their command strings, such as
 * "run-command", back through doAction. setupActions fetches actions by the keys addActions used,
 * so it depends on running second and on identical spelling.
 */
package com.allevia.compatibility.formdesigner.action;

import com.allevia.plantops.swing.action.ActionManager;

import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Manages the file, debug, search and print actions.
 */
public class DebugActionManager extends ActionManager implements CfcEditorActionConstants
{

    public DebugActionManager()
    {
        super();
        addActions();
        // setupActions looks up actions that addActions registers, so these two calls cannot be
        // swapped.
        setupActions();
    }

    /**
     * Adds the actions.
     */

    protected void addActions()
    {
        // These keys are the lookup names used by setupActions below, which disables New, Open,
        // Save and Close right after they are created.
        addAction("New", new NewAction(this));
        addAction("Save", new SaveAction(this));
        addAction("Open", new OpenAction(this));
        addAction("Close", new CloseAction(this));
        addAction("Exit", new ExitAction(this));
        addAction("Help", new HelpAction(this));
        addAction("About FormDesigner", new AboutAction(this));
        
        // Export and Import pass null as the icon name, which GenericDebugAction checks, so they
        // get no SMALL_ICON. Passing -1 as the mnemonic means they get no MNEMONIC_KEY either.
        addAction("Export", 
                  new GenericDebugAction(this,
                                         "Export",
                                         "Export",
                                         "Exports a form to a file",
                                         -1,
                                         "export-command",
                                         null));

        addAction("Import", 
                  new GenericDebugAction(this,
                                         "Import",
                                         "Import",
                                         "Imports a form from a file",
                                         -1,
                                         "import-command",
                                         null));

        // Delete starts disabled in setupActions.
        addAction("Delete", 
                  new GenericDebugAction(this,
                                         "Delete",
                                         "Delete",
                                         "Deletes the current editor contents",
                                         -1,
                                         "delete-command",
                                         "general/Delete16.gif"));

        // The debugger group uses function keys as mnemonics: F4 Continue, F3 Run, F5 Break, F6
        // Stop, F7 Step Into, F8 Step Over and F9 Step Up. All seven start disabled.
        addAction("Continue", 
                  new GenericDebugAction(this,
                                         "Continue",
                                         "Continue",
                                         "Continue running the current form.",
                                         KeyEvent.VK_F4,
                                         "continue-command",
                                         "allevia/ContinueExecution.gif"));

        // The short description "Debug Run" differs from the name and key "Run", so tooltips and
        // lookups use different strings.
        addAction("Run", 
                  new GenericDebugAction(this,
                                         "Run",
                                         "Debug Run",
                                         "Run the current form or event sheet.",
                                         KeyEvent.VK_F3,
                                         "run-command",
                                         "allevia/RunCurrentForm.gif"));

        addAction("Break", 
                  new GenericDebugAction(this,
                                         "Break",
                                         "Break",
                                         "Break execution at the next statement.",
                                         KeyEvent.VK_F5,
                                         "break-command",
                                         "allevia/PauseExecution.gif"));

        addAction("Stop", 
                  new GenericDebugAction(this,
                                         "Stop",
                                         "Stop",
                                         "Stop running the current form.",
                                         KeyEvent.VK_F6,
                                         "stop-command",
                                         "allevia/StopExecution.gif"));

        addAction("Step Into", 
                  new GenericDebugAction(this,
                                         "Step Into",
                                         "Step Into",
                                         "Step into the next statement.",
                                         KeyEvent.VK_F7,
                                         "step-into-command",
                                         "allevia/StepIntoDebugger.gif"));

        addAction("Step Over", 
                  new GenericDebugAction(this,
                                         "Step Over",
                                         "Step Over",
                                         "Step over the next statement.",
                                         KeyEvent.VK_F8,
                                         "step-over-command",
                                         "allevia/StepOverDebugger.gif"));

        addAction("Step Up", 
                  new GenericDebugAction(this,
                                         "Step Up",
                                         "Step Up",
                                         "Step up from the current execution level.",
                                         KeyEvent.VK_F9,
                                         "step-up-command",
                                         "allevia/StepOutDebugger.gif"));

        // Clear all Breakpoints and Compare Forms have no mnemonic and are not named in
        // setupActions, so they keep the enabled state AbstractAction gives a new action, which is
        // enabled.
        addAction("Clear all Breakpoints", 
                  new GenericDebugAction(this,
                                         "Clear all Breakpoints",
                                         "Clear all Breakpoints",
                                         "Clear all breakpoints.",
                                         -1,
                                         "clear-breakpoints-command",
                                         "allevia/Clear.gif"));

        addAction("Compare Forms", 
                  new GenericDebugAction(this,
                                         "Compare Forms",
                                         "Compare Forms",
                                         "Compare forms.",
                                         -1,
                                         "compare-forms-command",
                                         "general/History16.gif"));

        // The search group sends find-command, fast-find-command and find-again-command. Only Find
        // Again is disabled at start.
        addAction("Search and Replace", 
                  new GenericDebugAction(this,
                                         "Search and Replace",
                                         "Search and Replace",
                                         "Performs a text search and replace in forms and subroutines",
                                         KeyEvent.VK_F,
                                         "find-command",
                                         "general/Replace16.gif"));

        addAction("Fast Find", 
                  new GenericDebugAction(this,
                                         "Fast Find",
                                         "Fast Find",
                                         "Looks for text without opening editors",
                                         KeyEvent.VK_S,
                                         "fast-find-command",
                                         "general/Find16.gif"));

        addAction("Find Again", 
                  new GenericDebugAction(this,
                                         "Find Again",
                                         "Find Again",
                                         "Continues a text search",
                                         KeyEvent.VK_G,
                                         "find-again-command",
                                         "allevia/RepeatLastFind.gif"));

        // Unlike the Print entry in CfcEditorActionManager, this one has mnemonic P and starts
        // disabled, as does Print Preview. Page Setup is left untouched.
        addAction("Print", 
                  new GenericDebugAction(this,
                                         "Print",
                                         "Print",
                                         "Print the current document.",
                                         KeyEvent.VK_P,
                                         "print-command",
                                         "allevia/Print.gif"));

        addAction("Page Setup", 
                  new GenericDebugAction(this,
                                         "Page Setup",
                                         "Page Setup",
                                         "Set page properties.",
                                         -1,
                                         "page-setup-command",
                                         "allevia/PageSetup.gif"));

        addAction("Print Preview", 
                  new GenericDebugAction(this,
                                         "Print Preview",
                                         "Print Preview",
                                         "Preview a printout for the current document.",
                                         -1,
                                         "print-preview-command",
                                         "allevia/PrintPreview.gif"));

        // Previous and next match carry no mnemonic, send previous-find-command and
        // next-find-command, and keep their default enabled state.
        addAction("Show Previous Match", 
                  new GenericDebugAction(this,
                                         "Show Previous Match",
                                         "Show Previous Match",
                                         "Go to the previous match",
                                         -1,
                                         "previous-find-command",
                                         "navigation/Up16.gif"));

        addAction("Show Next Match", 
                  new GenericDebugAction(this,
                                         "Show Next Match",
                                         "Show Next Match",
                                         "Go to the next match",
                                         -1,
                                         "next-find-command",
                                         "navigation/Down16.gif"));

        // Run in Browser uses F2 and starts disabled alongside Run.
        addAction("Run in Browser", 
                  new GenericDebugAction(this,
                                         "Run in Browser",
                                         "Run in Broswer",
                                         "Run the current form in the browser.",
                                         KeyEvent.VK_F2,
                                         "run-browser-command",
                                         "development/WebComponent16.gif"));

        // Check Browser Compatibility uses F12 and is not adjusted by setupActions.
        addAction("Check Browser Compatibility", 
                  new GenericDebugAction(this,
                                         "Check Browser Compatibility",
                                         "Check Browser Compatibility",
                                         "Check forms and subroutines for browser client compatibility.",
                                         KeyEvent.VK_F12,
                                         "check-browser-command",
                                         "allevia/BrowserValidate.gif"));
    }

    /**
     * Configures initial state of actions.
     */

    protected void setupActions()
    {
        // Each step reuses this one variable. Every key must match a registration in addActions,
        // because the result is used directly.
        Action action = null;

        action = getAction("New");
        action.setEnabled(false);

        action = getAction("Open");
        action.setEnabled(false);

        action = getAction("Save");
        action.setEnabled(false);

        action = getAction("Close");
        action.setEnabled(false);

        action = getAction("Delete");
        action.setEnabled(false);

        // Export and Import are the only actions this method sets to true.
        action = getAction("Export");
        action.setEnabled(true);

        action = getAction("Import");
        action.setEnabled(true);

        action = getAction("Print");
        action.setEnabled(false);

        action = getAction("Print Preview");
        action.setEnabled(false);

        action = getAction("Find Again");
        action.setEnabled(false);

        action = getAction("Run");
        action.setEnabled(false);

        action = getAction("Run in Browser");
        action.setEnabled(false);

        action = getAction("Continue");
        action.setEnabled(false);

        action = getAction("Break");
        action.setEnabled(false);

        action = getAction("Stop");
        action.setEnabled(false);

        action = getAction("Step Into");
        action.setEnabled(false);

        action = getAction("Step Over");
        action.setEnabled(false);

        action = getAction("Step Up");
        // Exit, Help, About FormDesigner, Clear all Breakpoints, Compare Forms, Search and
        // Replace, Fast Find, Page Setup, both match navigators and Check Browser Compatibility
        // are never named here, so they stay as constructed.
        action.setEnabled(false);
    }
}
