/*
 * Builds and registers the script editor's tool-bar actions, binds F1 in the text pane to the
 * member help action, and keeps the enabled state of the actions in step with the pane. Each
 * EditorAction runs its perform() body, then calls userAction() to refresh enabled states, then
 * forwards a new event carrying its command key through forwardAction. The four block actions
 * share prefixLines, which edits the pane's Document line by line and reselects the touched lines.
 * Undo and redo both read one shared UndoManager, and their enabled state and tool tip follow the
 * edits it holds.
 */
package com.allevia.compatibility.scripteditor;

import com.allevia.plantops.swing.action.ActionManager;

import com.allevia.compatibility.scripteditor.memberhelp.MemberHelpPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The actions of the script editor's tool bar (parse, clipboard, undo/redo, find, block comment and
 * indent, breakpoint, member help set-up; F1 for the API help of a member), and the undo history of the script. userAction() updates the
 * enabled state of the actions after each edit or caret move.
 */
public class ScriptEditorActionManager extends ActionManager {
    public static final Dimension TOOLBAR_SEPARATOR = new Dimension(8, 24);
    /**
     * One indent step is four spaces; deindent removes exactly these four, or a single leading tab
     * when the line does not start with them.
     */
    private static final String INDENT = "    ";

    private final JEditorPane pane;
    private final ScriptEditor editor;

    /**
     * Shared by the undo and redo actions; its canUndo and canRedo answers drive their enabled
     * state in update().
     */
    final UndoManager undoManager = new UndoManager();
    final UndoAction undoAction = new UndoAction();
    final RedoAction redoAction = new RedoAction();

    public ScriptEditorActionManager(JEditorPane pane, ScriptEditor editor) {
        this.pane = pane;
        this.editor = editor;

        // Each action is registered under a key, and userAction() and the F1 binding fetch them
        // back by these same keys, so a renamed key must change everywhere it is used.
        addAction("parse", new EditorAction("parse", "Check the script syntax", "allevia/Parse.gif") {
            void perform() { ScriptEditorActionManager.this.editor.parseScript(); }
        });
        addAction("copy-action", new EditorAction("copy", "Copy the selected text to the clipboard", "allevia/Copy.gif") {
            void perform() { ScriptEditorActionManager.this.pane.copy(); }
        });
        addAction("cut-action", new EditorAction("cut", "Cut the selected text to the clipboard", "allevia/Cut.gif") {
            void perform() { ScriptEditorActionManager.this.pane.cut(); }
        });
        addAction("paste-action", new EditorAction("paste", "Paste the clipboard into the script", "allevia/Paste.gif") {
            void perform() { ScriptEditorActionManager.this.pane.paste(); }
        });
        addAction("undo", undoAction);
        addAction("redo", redoAction);
        addAction("find", new EditorAction("find", "Find or replace text", "allevia/Find.gif") {
            void perform() { ScriptEditorActionManager.this.editor.find(); }
        });
        addAction("find-next", new EditorAction("find-next", "Find the next occurrence", "allevia/FindAgain.gif") {
            void perform() { ScriptEditorActionManager.this.editor.findNext(); }
        });
        addAction("comment-block", new EditorAction("comment-block", "Comment out the selected lines", "allevia/Comment.gif") {
            void perform() { prefixLines("//", true); }
        });
        addAction("uncomment-block", new EditorAction("uncomment-block", "Remove the comment from the selected lines", "allevia/Uncomment.gif") {
            void perform() { prefixLines("//", false); }
        });
        addAction("indent-block", new EditorAction("indent-block", "Indent the selected lines", "allevia/Indent.gif") {
            void perform() { prefixLines(INDENT, true); }
        });
        addAction("deindent-block", new EditorAction("deindent-block", "Remove one indent from the selected lines", "allevia/Outdent.gif") {
            void perform() { prefixLines(INDENT, false); }
        });
        addAction("toggle-breakpoint", new EditorAction("toggle-breakpoint", "Set or clear a breakpoint on the current line", "allevia/Breakpoint.gif") {
            void perform() { ScriptEditorActionManager.this.editor.toggleBreakpoint(); }
        });
        addAction("setup-member-help", new EditorAction("setup-member-help", "Set up the member help", "allevia/MemberHelp.gif") {
            void perform() {
                MemberHelpPanel.showDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, ScriptEditorActionManager.this.editor));
            }
        });
        // F1 shows the API help of the member before the caret
        addAction("method-help", new EditorAction("method-help", "Show the API help of the member before the caret", null) {
            void perform() { ScriptEditorActionManager.this.editor.methodHelp(); }
        });
        // The binding goes through the pane's own input and action maps, so it fires while the
        // pane has focus and runs the same action object registered above, including its
        // userAction() refresh.
        pane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "method-help");
        pane.getActionMap().put("method-help", getAction("method-help"));
        // Sets the initial enabled states from the pane before any user event; for example copy
        // and cut start disabled when nothing is selected.
        userAction();
    }

    /** Updates the enabled state of the actions to the editor's state after a user action. */
    public void userAction() {
        // Editing actions need the pane both editable and enabled; copy needs only a selection, so
        // it stays available in a read-only pane.
        boolean editable = pane.isEditable() && pane.isEnabled();
        boolean selection = pane.getSelectionStart() != pane.getSelectionEnd();
        getAction("copy-action").setEnabled(selection);
        getAction("cut-action").setEnabled(selection && editable);
        getAction("paste-action").setEnabled(editable);
        getAction("comment-block").setEnabled(editable);
        getAction("uncomment-block").setEnabled(editable);
        getAction("indent-block").setEnabled(editable);
        getAction("deindent-block").setEnabled(editable);
        undoAction.update();
        redoAction.update();
    }

    /**
     * Adds the prefix at the start of each line touched by the selection (or the caret line), or
     * removes it from the lines that start with it (after leading blanks for comments).
     */
    void prefixLines(String prefix, boolean add) {
        Document doc = pane.getDocument();
        Element root = doc.getDefaultRootElement();
        // Maps both selection ends to line indices of the root element; with no selection both
        // ends are the caret, so only the caret line is touched.
        int first = root.getElementIndex(pane.getSelectionStart());
        int end = pane.getSelectionEnd();
        int last = root.getElementIndex(end);
        // a selection that ends at the start of a line does not take in that line
        if (last > first && root.getElement(last).getStartOffset() == end)
            last--;
        try {
            // The prefix holds no line break, so inserts and removals keep the line count and
            // index i stays on the same line; each element is fetched again so its offsets reflect
            // the earlier edits.
            for (int i = first; i <= last; i++) {
                Element line = root.getElement(i);
                int start = line.getStartOffset();
                if (add) {
                    doc.insertString(start, prefix, null);
                    continue;
                }
                // The line text includes its trailing newline; for the comment prefix leading
                // spaces and tabs are skipped first, while a blank prefix such as the indent is
                // matched only at column 0.
                String text = doc.getText(start, line.getEndOffset() - start);
                int at = 0;
                if (!prefix.trim().isEmpty())
                    while (at < text.length() && (text.charAt(at) == ' ' || text.charAt(at) == '\t'))
                        at++;
                // Example: uncommenting "  //x" skips two blanks, finds "//" at 2 and removes it,
                // leaving "  x"; a line without the prefix is left as it is, apart from the
                // single-tab case for the indent.
                if (text.startsWith(prefix, at))
                    doc.remove(start + at, prefix.length());
                else if (prefix.trim().isEmpty() && text.startsWith("\t"))
                    doc.remove(start, 1);
            }
            // Reselects from the first touched line's start to the last touched line's end without
            // its newline, so a repeated click acts on the same lines; Math.max keeps the end from
            // falling before the start.
            int selStart = root.getElement(first).getStartOffset();
            int selEnd = Math.max(selStart, root.getElement(last).getEndOffset() - 1);
            pane.select(selStart, selEnd);
        } catch (BadLocationException e) {
            // A bad offset stops the remaining lines, edits already made stay in the document, and
            // the message goes to the editor's warning output; focus returns to the pane either
            // way.
            editor.writeWarningMessage(e.getMessage());
        }
        pane.requestFocus();
    }

    /** An action of the tool bar that runs on the editor. */
    abstract class EditorAction extends AbstractAction {
        /**
         * NAME and ACTION_COMMAND_KEY hold the same string, and that string is the command
         * forwarded after each run.
         */
        EditorAction(String name, String description, String icon) {
            putValue(Action.NAME, name);
            putValue(Action.SHORT_DESCRIPTION, description);
            putValue(Action.ACTION_COMMAND_KEY, name);
            putValue(Action.SMALL_ICON, getIcon(icon));
        }

        /**
         * The edit happens first so userAction() sees the new selection and undo history, and
         * whatever forwardAction reaches gets the event only after both.
         */
        public void actionPerformed(ActionEvent e) {
            perform();
            userAction();
            forwardAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(Action.ACTION_COMMAND_KEY)));
        }

        abstract void perform();
    }

    class UndoAction extends EditorAction {
        UndoAction() {
            super("undo", "Undo the last change", "allevia/Undo.gif");
        }

        /**
         * An empty undo history throws CannotUndoException, which is ignored so the click does
         * nothing; update() keeps the action disabled in that state after each user action.
         */
        void perform() {
            try {
                undoManager.undo();
            } catch (CannotUndoException e) {
            }
        }

        void update() {
            setEnabled(undoManager.canUndo());
            // The tool tip becomes the UndoManager's presentation name, so it names the edit that
            // would be undone.
            putValue(Action.SHORT_DESCRIPTION, undoManager.getUndoPresentationName());
        }
    }

    class RedoAction extends EditorAction {
        RedoAction() {
            super("redo", "Redo the last change", "allevia/Redo.gif");
        }

        void perform() {
            try {
                undoManager.redo();
            } catch (CannotRedoException e) {
            }
        }

        void update() {
            setEnabled(undoManager.canRedo());
            // The tool tip names the edit that would be redone, taken from the UndoManager.
            putValue(Action.SHORT_DESCRIPTION, undoManager.getRedoPresentationName());
        }
    }
}
