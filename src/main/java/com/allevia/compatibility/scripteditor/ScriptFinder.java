/*
 * Shows a modal find or replace window for the script editor, built once and reused, and turns its
 * buttons into calls on the editor's search methods and on the current text pane's selection. The
 * last search string and options live in fields that are read and written through the accessors,
 * and show() loads them into the controls. Replace replaces only when the pane's selection equals
 * the search text, so each replacement follows a successful find.
 */
package com.allevia.compatibility.scripteditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The find and replace window of the script editor. It keeps the search string and options between
 * searches; the search itself is done by the editor (setupSearch, findNext).
 */
class ScriptFinder implements ActionListener {
    private ScriptEditor editor;
    private JDialog dialog;
    private JTextField findField = new JTextField(25);
    private JTextField replaceField = new JTextField(25);
    private JLabel replaceLabel = new JLabel("Replace with:");
    private JCheckBox cbIgnoreCase = new JCheckBox("Ignore case");
    private JCheckBox cbWholeWord = new JCheckBox("Whole word");
    private JCheckBox cbAllScripts = new JCheckBox("All scripts");
    private JCheckBox cbBackwards = new JCheckBox("Search backwards");
    private JButton btnFind = new JButton("Find");
    private JButton btnReplace = new JButton("Replace");
    private JButton btnReplaceAll = new JButton("Replace All");
    private JButton btnClose = new JButton("Close");

    /**
     * Search state kept between openings of the window; show() copies it into the controls, while
     * Find and Replace read the check boxes directly.
     */
    private String searchString;
    private boolean ignoreCase;
    private boolean wholeWord;
    private boolean allScripts;
    private boolean searchFound;

    ScriptFinder(ScriptEditor editor) {
        this.editor = editor;
    }

    String getSearchString() { return searchString; }
    void setSearchString(String s) { searchString = s; }
    boolean getIgnoreCase() { return ignoreCase; }
    void setIgnoreCase(boolean b) { ignoreCase = b; }
    boolean getWholeWord() { return wholeWord; }
    void setWholeWord(boolean b) { wholeWord = b; }
    boolean getAllScripts() { return allScripts; }
    void setAllScripts(boolean b) { allScripts = b; }
    boolean getSearchFound() { return searchFound; }
    void setSearchFound(boolean b) { searchFound = b; }

    /**
     * Unticking on disable means show() cannot restore allScripts into a disabled box, and
     * search() also ignores the box unless it is enabled as well as ticked.
     */
    void enableAllScripts(boolean enable) {
        cbAllScripts.setEnabled(enable);
        if (!enable)
            cbAllScripts.setSelected(false);
    }

    /**
     * Shows the window (modal) with the given text to search for, or the last search string; with
     * replace the replace field and buttons are shown too.
     */
    void show(Component parent, String text, boolean replace) {
        if (dialog == null)
            createDialog(parent);
        // The caller's text wins, then the last search string, then an empty field; selecting it
        // all lets typing replace it.
        findField.setText(text != null ? text : (searchString != null ? searchString : ""));
        findField.selectAll();
        cbIgnoreCase.setSelected(ignoreCase);
        cbWholeWord.setSelected(wholeWord);
        if (cbAllScripts.isEnabled())
            cbAllScripts.setSelected(allScripts);
        replaceLabel.setVisible(replace);
        replaceField.setVisible(replace);
        btnReplace.setVisible(replace);
        btnReplaceAll.setVisible(replace);
        dialog.setTitle(replace ? "Replace" : "Find");
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // The dialog is modal, so this call returns only after the window is hidden by Close or by
        // closing it.
        dialog.setVisible(true);
    }

    private void createDialog(Component parent) {
        Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
        // The owner is the nearest Frame above the parent component; the dialog is built on the
        // first show only and its controls keep their state afterwards.
        dialog = new JDialog(owner, true);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("Find what:"));
        fields.add(findField);
        fields.add(replaceLabel);
        fields.add(replaceField);
        JPanel options = new JPanel(new GridLayout(2, 2));
        options.add(cbIgnoreCase);
        options.add(cbWholeWord);
        options.add(cbAllScripts);
        options.add(cbBackwards);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnFind);
        buttons.add(btnReplace);
        buttons.add(btnReplaceAll);
        buttons.add(btnClose);
        btnFind.addActionListener(this);
        btnReplace.addActionListener(this);
        btnReplaceAll.addActionListener(this);
        btnClose.addActionListener(this);
        // Enter in the find field reaches actionPerformed with the field as source and runs the
        // same find as the Find button.
        findField.addActionListener(this);
        dialog.getContentPane().add(fields, BorderLayout.NORTH);
        dialog.getContentPane().add(options, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(btnFind);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == btnClose) {
            dialog.setVisible(false);
            return;
        }
        String text = findField.getText();
        // An empty find field makes every button except Close do nothing.
        if (text.length() == 0)
            return;
        boolean backwards = cbBackwards.isSelected();
        if (src == btnFind || src == findField) {
            if (!search(text, backwards))
                editor.writeWarningMessage("'" + text + "' was not found.");
        } else if (src == btnReplace) {
            // the found text is selected: replace it, then go to the next one
            if (isFoundSelected(text))
                editor.getCurrentTextPane().replaceSelection(replaceField.getText());
            // Searches again whether or not a replacement happened, so a Replace click with no
            // matching selection acts as a Find.
            search(text, backwards);
        } else if (src == btnReplaceAll) {
            int count = 0;
            searchFound = false;
            // Starts a fresh search in the current script only, with the all-scripts argument
            // false and searching forwards; the loop then replaces while each find leaves a
            // selection equal to the search text and ends at the first miss, and the count is
            // reported.
            boolean found = editor.setupSearch(text, cbIgnoreCase.isSelected(), cbWholeWord.isSelected(), false, true, false);
            while (found && isFoundSelected(text)) {
                editor.getCurrentTextPane().replaceSelection(replaceField.getText());
                count++;
                searchFound = true; // no wrap around: stops at the end of the script
                found = editor.findString(text, false, ignoreCase, wholeWord, false, false);
            }
            editor.writeMessage(count + " occurrence(s) replaced.");
        }
    }

    private boolean search(String text, boolean backwards) {
        return editor.setupSearch(text, cbIgnoreCase.isSelected(), cbWholeWord.isSelected(),
                cbAllScripts.isEnabled() && cbAllScripts.isSelected(), true, backwards);
    }

    /**
     * Compares by the stored ignoreCase field that the accessors set; no selection counts as no
     * match.
     */
    private boolean isFoundSelected(String text) {
        JTextComponent pane = editor.getCurrentTextPane();
        String selected = pane.getSelectedText();
        if (selected == null)
            return false;
        return ignoreCase ? selected.equalsIgnoreCase(text) : selected.equals(text);
    }
}
