package com.allevia.compatibility.scripteditor;

import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.formdesigner.EventSheetEditor;
import com.allevia.compatibility.formdesigner.FormEditor;
import com.allevia.compatibility.pnuts.Functions;
import com.allevia.compatibility.pnuts.IDebugSupport;
import com.allevia.compatibility.scripteditor.memberhelp.MemberHelp;
import com.allevia.compatibility.scripteditor.memberhelp.MethodHelpInfo;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScrollablePanel;
import com.allevia.plantops.swing.util.CommonUI;
import com.talvaria.eventmanager.sheet.EventDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

import org.syntax.jedit.tokenmarker.PnutsTokenMarker;

import pnuts.lang.ParseException;
import pnuts.lang.Pnuts;

/**
 * <code>ScriptEditor</code> provides a script editor GUI for
 * displaying and editing Pnuts scripts of form components,
 * subroutines, event definitions and activity set transitions.
 * A toolbar at the top holds the editor commands, an info area
 * at the bottom shows messages, and the script text is shown
 * in a <code>JEditorPane</code> in the center.
 */
public final class ScriptEditor extends JPanel
    implements DocumentListener, ActionListener, ItemListener
{
    /**
     * Activate the member methods help subsystem
     */
    private static boolean USE_MEMBER_HELP = true;
    
    /**
     * Event list used for components that offer no events
     */
    private static String[] EMPTY_EVENTS = new String[0];
    
    /**
     * Sizing info for the toolbar buttons
     */
    private Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
    
    /**
     * Sizing info for the toolbar buttons
     */
    private Insets buttonInsets = new Insets(0,0,0,0);
    
    /**
     * Version of script editor, used to detect new and
     * old versions
     */
    static final int version = 100;
    
    /**
     * Version string, e.g. "1.0"
     */
    static final String versionString = "1.0";
    
    static final Color textColor = new Color(0, 0, 0);
    static final Color textBgColor = new Color(255, 255, 255);
    static final Color cursorColor = new Color(100, 0, 255);
    static final Color frameBgColor = new Color(196, 196, 196);
    static final Color infoColor = new Color(240, 240, 240);
    static final Color lightGrey = new Color(224, 224, 224);
    static final Color selectionColor = new Color(128, 128, 255);
    static final Color bracketColor = new Color(128, 255, 128);
    static final Color titleCol = Color.black;
    static final Color envOpColor = Color.black;

    /**
     * Highlight color for error lines
     */
    static final Color errorColor = new Color(255, 204, 204);
    
    /**
     * The highlighter for painting error lines
     */
    private static ErrorHighlightPainter errorHighlighter = new ErrorHighlightPainter();
    
    /**
     * Tag used to highlight error line; there is only one,
     * since the current highlights will be removed when a
     * new error is found. This is not used for step marks,
     * which are an attribute of paragraph (i.e. line) elements.
     */
    private Object errorHighlight;
    
    /**
     * 11 point monospaced font for text
     */
    static public Font textFont = new Font("DialogInput", Font.PLAIN, 11);
    
    /*
     * Suffixes used for action resource names.
     */
    static final String LabelSuffix = "Label";
    static final String ActionSuffix = "Action";
    static final String TooltipSuffix = "Tooltip";
    static final String AcceleratorSuffix = "Accelerator";

    /**
     * Width of the tag margin beside the text
     */
    static final short TAG_WIDTH = 32;
    static final String spaces = "    ";
    
    /**
     * Attribute used to mark a line as containing a breakpoint
     */
    public static final String BREAKPOINT = "break";
    
    /**
     * Attribute used to mark the step line during execution
     */
    public static final String STEPMARK = "step";
    
    /**
     * True if brackets are to be matched when the
     * edit cursor is moved
     */
    private static boolean matchBrackets = true;
    
    /**
     * The script document for the JEditorPane
     */
    private AbstractDocument document;
    
    /**
     * The script Document for the text editor
     * used to view the script text
     */
    private ScriptSyntaxDocument sourceDocument;
    
    /**
     * Object created and updated in response to menu selections.
     */
    private ScriptEditorActionManager actionManager;
    
    /**
     * Pane for viewing the user-entered script
     */
    private JEditorPane sourcePane;
    
    /**
     * Configurable graphic toolbar with edit icons
     */
    private JToolBar toolbar;
    
    /**
     * The script editor caret, which paints matching brackets.
     */
    private ScriptEditorCaret scriptCaret;
    
    /**
     * Info display area at the bottom of the Editor window.
     */
    private ScriptInfo info;

    /**
     * Status panel to the right of the info area.
     */
    private JPanel statusArea;

    /**
     * The state of the script (read only, compiled, changed), shown in the status area.
     */
    private StatusLabel statusLabel;
    
    /**
     * Text scroll area, displayed around the <code>sourcePane</code>
     * to provide scroll bars when necessary.
     */
    private JScrollPane scrollPane;

    /**
     * Line separator for this platform.
     */
    private String newline;
    
    /**
     * Position of current step mark.
     */
    private int currentStepPos;
    
    /**
     * True if a breakpoint has been set.
     */
    private boolean mayHaveBreakpoints;
    
    /**
     * True if the updateScript method is temporarily disabled.
     */
    private boolean ignoreChanges = false;
    
    /**
     * True if tabs are already expanded.
     */
    private boolean tabsAreExpanded = true;
    
    /**
     * Title for this editor window.
     */
    private String formName = "Form";
    
    /**
     * Collector for all find operation globals.
     */
    private ScriptFinder finder;
    
    
    /**
     * Index of the event for which the wrap event has been
     * specified; -1 means we are not wrapping scripts.
     */
    private int wrapIndex = -1;
    
    /**
     * Offset of the caret when the wrap index was set.
     */
    private int wrapPos = 0;
    
    /**
     * True during the period after a parse when the first
     * updateScript call should remove the step mark.
     */
    private boolean justParsed = false;
 
    /**
     * <code>JComboBox</code> containing the events for the current component
     */
    private JComboBox eventSelector;
    
    /**
     * The currently edited Form component object.
     */
    private CComponent currentComponent;
    
    /**
     * The currently edited Subroutine object.
     */
    private Subroutine currentSubroutine;

    /**
     * The currently edited EventDefinition.
     */
    private EventDefinition currentEventDefinition;

    /**
     * The currently edited ActivitySetTransition.
     */
    private ActivitySetTransition currentActivitySetTransition;

    /**
     * If true, an in-progress event selector refresh 
     * should ignore item state changes. 
     */
    private boolean loading = false;

    /**
     * Debugger support used for breakpoints and method help.
     */
    private IDebugSupport debugSupport;
    
    /**
     * The form editor, if editing a form.
     */
    private FormEditor formEditor = null;
    
    /**
     * The ES editor, if editing an ES.
     */
    private EventSheetEditor eventSheetEditor = null;

    /**
     * Member help popup support.
     */
    private MemberHelp memberHelp;

    
    /**
     * Constructor for the script editor object.
     */
    public ScriptEditor() {
        this(null);
    }
    
    public ScriptEditor(IDebugSupport debugSupport) {
        this(debugSupport, (FormEditor) null);
    }
    
    /**
     * Constructor for the script editor when editing Form scripts.
     * @param formEditor the form editor to notify about script changes
     */
    public ScriptEditor(IDebugSupport debugSupport, FormEditor formEditor) {
        this.debugSupport = debugSupport;
        this.formEditor = formEditor;
        
        newline = System.getProperty("line.separator");
        
        currentStepPos = -1;
        
        mayHaveBreakpoints = false;

        matchBrackets = true;

        initWindow();

        setScript("", "Form", null);
        
        if (USE_MEMBER_HELP) {
            memberHelp = new MemberHelp(this);
        }
    }

    /**
     * Constructor for the script editor when editing event
     * definition scripts.
     * @param eventSheetEditor the event sheet editor to notify about script changes
     */
    public ScriptEditor(IDebugSupport debugSupport, EventSheetEditor eventSheetEditor) {
        this.debugSupport = debugSupport;
        this.eventSheetEditor = eventSheetEditor;
        
        newline = System.getProperty("line.separator");
        
        currentStepPos = -1;
        
        mayHaveBreakpoints = false;

        matchBrackets = true;

        initWindow();

        setScript("", "EventDefinition", null);
        
        if (USE_MEMBER_HELP) {
            memberHelp = new MemberHelp(this);
        }
    }

    /**
     * Place the caret and set focus in the source pane.
     */
    public void activate() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Set focus and move caret to top of first line.
                sourcePane.requestFocus();
                if (ScriptEditor.this.sourcePane.getCaretPosition() < 0) {
                    ScriptEditor.this.sourcePane.setCaretPosition(0);
                }
            }
        });
    }
    
    /**
     * Close the member help when the editor is deactivated.
     */
    public void deactivated() {
        if (USE_MEMBER_HELP && memberHelp != null) {
            memberHelp.close();
        }
    }
    
    /**
     * Return the action manager used to modify the behavior
     * of a script editor.
     */
    public ScriptEditorActionManager getActionManager()
    {
        return actionManager;
    }
    
    /**
     * Action events are not handled here.
     */
    public void actionPerformed(ActionEvent evt) {}
    
    /**
     * Respond to changes to the event selector, which occur
     * when the user selects another event for a component;
     * receives an <code>ItemEvent</code> as selection changes.
     */
    public void itemStateChanged(ItemEvent evt) {
        // Selector changes made while a component is loading, and events from other sources, are
        // ignored so they do not load scripts midway through a change.
        if (evt.getSource() != eventSelector || loading) {
            return;
        }
        // Changing the component selection means that any
        // implied script wrap is not in effect.
        wrapIndex = -1;
        
        // Load the script and breakpoints for the selected event.
        String script = null;
        ArrayList breakpoints = null;
        String selectedItem = (String) eventSelector.getSelectedItem();
        if (selectedItem != null) {
            // currentComponent must be set whenever the selector holds items; setCurrentComponent
            // sets it before it fills the selector.
            script = currentComponent.retrieve(selectedItem);
            if (debugSupport != null) {
                breakpoints = debugSupport.getBreakpoints(currentComponent, selectedItem);
            }
            currentComponent.setCurrentEvent(selectedItem);
        }
        
        // If there is nothing to load, clear the text area
        // and set the script name to reflect the current event.
        if (script == null) {
            // For an empty event script no breakpoints are applied, since there are no lines to
            // hold them.
            setScript("", currentComponent.getName() + "-" + selectedItem, null);
        }
        else {
            setScript(script, currentComponent.getName() + "-" + selectedItem, null);
            setBreakpoints(breakpoints);
        }
    }
    
    /**
     * Set the component and event in the script editor.
     *
     * @param newCur the new current component.
     * @param handle the event to select.
     */
    public void setComponentEvent(CComponent newCur, String handle) {
        if (newCur == null || handle == null) {
            return;
        }
        if (!newCur.equals(currentComponent)) {
            setCurrentComponent(newCur);
        }
        eventSelector.setSelectedItem(handle);
        // The ItemEvent is built by hand to force a reload even when the event was already
        // selected, in which case the combo box fires no event.
        itemStateChanged(new ItemEvent(eventSelector, 0, null, 0));
        sourcePane.setCaretPosition(0);
    }
    
    /**
     * Return true if the script editor is viewing a
     * Form component event script.
     */
    public boolean isEditingComponent() {
        return currentComponent != null;
    }
    
    /**
     * Return true if the script editor is viewing a
     * Subroutine.
     */
    public boolean isEditingSubroutine() {
        return currentSubroutine != null;
    }

    /**
     * Return true if the script editor is viewing an
     * Event Definition.
     */
    public boolean isEditingEventDefinition() {
        return currentEventDefinition != null;
    }

    /**
     * Set the contents of the script Document to a new string.
     */
    public boolean setScript(String script, String formName, DocumentListener dl) {
        UndoableEditListener[] L;
        // Suppresses updateScript while the text is replaced, so loading a script is not written
        // back into the component, subroutine or event definition as an edit.
        ignoreChanges = true;

        // Undo listeners are removed before setText so the load is not recorded as an undoable
        // edit; a new listener is added only after the text is in place.
        if ((L = sourceDocument.getUndoableEditListeners()) != null && L.length > 0) {
            for (int i = 0; i < L.length; i++) {
                sourceDocument.removeUndoableEditListener(L[i]);
            }
        }
        sourcePane.setText(script==null ? "" : script);
        this.formName = formName;

        // The document is read back from the pane because setText may run through the editor kit
        // and leave a different document instance in the pane.
        sourceDocument = (ScriptSyntaxDocument) sourcePane.getDocument();

        checkSyntaxStatus();

        // Removing before adding keeps this editor registered only once as a document listener
        // when the same document is reused.
        sourceDocument.removeDocumentListener(this);
        sourceDocument.addDocumentListener(this);

        if (dl != null) {
            sourceDocument.addDocumentListener(dl);
        }
        sourceDocument.addUndoableEditListener(new ScriptEditorUndoableEditListener());

        document = (AbstractDocument)sourceDocument;

        sourcePane.setSelectionColor(selectionColor);
        sourcePane.setFont(textFont);

        // Changes are re-enabled before the caret is reset; the undo history is discarded last, so
        // undo cannot go back past the loaded text.
        ignoreChanges = false;
        if (sourcePane.isEditable())
            statusLabel.setState(StatusLabel.COMPILED);
        sourcePane.setCaretPosition(0);
        actionManager.undoManager.discardAllEdits();
        actionManager.undoAction.update();
        actionManager.redoAction.update();
        return true;
    }

    /**
     * Return the current script contents as a string.
     */
    public String getScript() {
        return sourcePane.getText();
    }

    /**
     * Set the current form component instance, whose handles are selectable
     * in this script window.
     *
     * @param newCur the new current component to edit its scripts.
     */
    public void setCurrentComponent(CComponent newCur) {
        String[] handles;

        // loading stays true while the selector is cleared and filled, so itemStateChanged ignores
        // the events those steps fire.
        loading = true;

        // Show the event selector and clear the script
        // while the new component is loaded.
        eventSelector.setVisible(true);
        // The script is cleared before currentComponent changes; updateScript is off during
        // setScript, so the old component's script is not overwritten with an empty string.
        setScript("", newCur.getName(), null);

        // Set the new current component object.
        currentComponent = newCur;

        // Components inside an activity offer no events.
        handles = EMPTY_EVENTS;
        // Components inside an activity offer no events; the selector and the source pane are then
        // disabled.
        if (!newCur.isInActivity()) {
            handles = newCur.getEvents();
        }
        
        // Reset the list of handle names. This list of
        // strings will be used to populate the event selector
        // combo box, as well as searches for wrapped scripts by
        // the finder.
        eventSelector.removeAllItems();
        for (int i = 0; i < handles.length; i++) {
            eventSelector.addItem(handles[i]);
        }
        if (handles.length == 0) {
            eventSelector.setEnabled(false);
            sourcePane.setEnabled(false);
            loading = false;
        }
        else {
            eventSelector.setEnabled(true);
            sourcePane.setEnabled(true);
            // loading must be false before the selection is set, or the reload in itemStateChanged
            // would be skipped.
            loading = false;
            eventSelector.setSelectedItem(currentComponent.getCurrentEvent());
            // Update the source pane script to reflect the new selection
            itemStateChanged(new ItemEvent(eventSelector,0,null,0));
        }
    }

    /**
     * Return the current form component.
     * @return the current form component, whose handles are
     * the children and events.
     */
    public CComponent getCurrentComponent() {
        return currentComponent;
    }
    
    /**
     * Get the current component event name, or if there is no
     * current component return null.
     */
    public String getCurrentComponentEvent()
    {
        String current = null;

        // Return null if no component is being edited now.
        if (currentComponent != null) {
            current = (String) eventSelector.getSelectedItem();
        }
        return current;
    }

    /**
     * Set the current subroutine, whose script is shown
     * in this script window.
     */
    public void setCurrentSubroutine(Subroutine newCur) {

        // Hide the pulldown menu, since subroutine scripts do
        // not contain any drop-down items.
        eventSelector.setVisible(false);

        // Get the script and breakpoints for the subroutine.
        String script = null;
        ArrayList breakpoints = null;
        String scriptName = "unknown";
        
        if (newCur != null) {
            script = newCur.getSubroutine();
            scriptName = newCur.getName();
            if (debugSupport != null) {
                breakpoints = debugSupport.getBreakpoints(scriptName);
            }
        }
        currentSubroutine = newCur;
        currentComponent = null;

        // If there is a script, display it and record
        // the breakpoints; otherwise clear the text area
        // and set the new script name.
        if (script == null) {
            setScript("", scriptName, null);
        }
        else {
            setScript(script, scriptName, null);
            setBreakpoints(breakpoints);
        }
    }
    
    /**
     * Return the current subroutine.
     * @return the current subroutine.
     */
    public Subroutine getCurrentSubroutine() {
        return currentSubroutine;
    }

    /**
     * Set the current Event Definition instance, which can be 
     * edited in this script window.
     */
    public void setCurrentEventDefinition(EventDefinition newCur) {

        // Hide the pulldown menu, since ES event definition scripts do
        // not contain any drop-down items.
        eventSelector.setVisible(false);

        // Get the script and breakpoints for the event definition.
        String script = null;
        ArrayList breakpoints = null;
        String scriptName = "unknown";
        
        if (newCur != null) {
            script = newCur.getScript();
            scriptName = newCur.getName();
            if (debugSupport != null) {
                breakpoints = debugSupport.getBreakpoints(newCur);
            }
        }
        currentEventDefinition = newCur;

        // If there is a script, display it and record
        // the breakpoints; otherwise clear the text area
        // and set the new script name.
        if (script == null) {
            setScript("", scriptName, null);
        }
        else {
            setScript(script, scriptName, null);
            setBreakpoints(breakpoints);
        }
    }
    
    /**
     * Return the current Event Definition.
     * @return the current Event Definition.
     */
    public EventDefinition getCurrentEventDefinition() {
        return currentEventDefinition;
    }

    public void setCurrentActivitySetTransition(ActivitySetTransition newCur) {
        // Hide the breakpoint button and the event pulldown menu,
        // since transition conditions have neither.
        setButtonState(actionManager.getAction("toggle-breakpoint"), false);
        
        eventSelector.setVisible(false);

        // Get the condition script and breakpoints for the transition.
        String script = null;
        ArrayList breakpoints = null;
        String scriptName = "unknown";
        
        if (newCur != null) {
            script = newCur.getCondition();
            scriptName = newCur.getName();
            if (debugSupport != null) {
                breakpoints = debugSupport.getBreakpoints(scriptName);
            }
        }
        currentActivitySetTransition = newCur;

        // If there is a script, display it and record
        // the breakpoints; otherwise clear the text area
        // and set the new script name.
        if (script == null) {
            setScript("", scriptName, null);
        }
        else {
            setScript(script, scriptName, null);
            setBreakpoints(breakpoints);
        }
    }

    public ActivitySetTransition getCurrentActivitySetTransition() {
        return currentActivitySetTransition;
    }
    
    private void setButtonState(Action action, boolean b) {
        // Only the first button whose name matches the action's "Name" value is changed.
        Component[] comp = toolbar.getComponents();
        if (comp != null) {
            String name = (String) action.getValue("Name");
            for (int i=0;i<comp.length;i++) {
                if (comp[i] instanceof JButton) {
                    JButton theButton = (JButton) comp[i];
                    if (name.equals(theButton.getName())) {
                        theButton.setVisible(b);
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Set whether the toolbar is visible. 
     * @param isVisible specify if toolbar should visible
     */
    public void setToolbarVisible(boolean isVisible) {
        toolbar.setVisible(isVisible);
    }

    /**
     * @return Returns whether the toolbar is visible.
     */
    public boolean isToolbarVisible() {
        return toolbar.isVisible();
    }
    
    /**
     * Set whether the help info status area is visible. 
     * @param isVisible specify if the help status area should be visible.
     */
    public void setInfoVisible(boolean isVisible) {
        info.setVisible(isVisible);
    }

    /**
     * @return Returns whether the help status area is visible.
     */
    public boolean isInfoVisible() {
        return info.isVisible();
    }

    /**
     * Enable or disable this script area together with its
     * source pane and toolbar.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        sourcePane.setEnabled(b);
        toolbar.setEnabled(b);
    }

    /**
     * Update the current component script associated with the event
     * when the script is changed by the script editor.
     */
    private void updateComponentScript() {
        // Writes only after loading has ended; a null event means nothing is selected, and then
        // the script is not stored, though the form editor is still told of the change.
        if (!this.loading) {
            String event = (String)eventSelector.getSelectedItem();
            String text = getScript();
            if (event != null) {
                currentComponent.put(event, text);
            }
            if(formEditor!=null){
            	formEditor.scriptChanged();
            }
        }
    }

    /**
     * Update the ES event definition script when the script is 
     * changed by the script editor.
     */
    private void updateEventDefinitionScript() {
        String text = getScript();
        if (currentEventDefinition != null) {
            currentEventDefinition.setScript(text);
        }
        if(null != eventSheetEditor) {
            eventSheetEditor.scriptChanged();
        }        
    }

    /**
     * When the script being edited is for a Form component, the
     * selected event name is the key for the breakpoints.
     */
    private void updateComponentBreakpoints() {
        if (!this.loading) {
            String event = (String)eventSelector.getSelectedItem();
            ArrayList breakpoints = getBreakpoints();
            if (event != null && debugSupport != null) {
                debugSupport.setBreakpoints(currentComponent, event, breakpoints);
            }
        }
    }
    
    /**
     * When the script being edited is for an ES event definition,
     * save the breakpoints for the event definition.
     */
    private void updateEventDefinitionBreakpoints() {
        ArrayList breakpoints = getBreakpoints();
        if (currentEventDefinition != null && debugSupport != null) {
            debugSupport.setBreakpoints(currentEventDefinition, breakpoints);
        }
    }
    
    /**
     * Store the edited script in the current subroutine.
     */
    private void updateSubroutineScript() {
        String text = getScript();
        currentSubroutine.setSubroutine(text);
    }

    /**
     * Update the breakpoints for a Subroutine, keyed by
     * the subroutine name.
     */
    private void updateSubroutineBreakpoints() {
        String action = currentSubroutine.getName();
        if (action != null && debugSupport != null) {
            ArrayList breakpoints = getBreakpoints();        
            debugSupport.setBreakpoints(action, breakpoints);
        }
    }
    
    /**
     * Store the edited script as the condition of the
     * current activity set transition.
     */
    private void updateActivitySetTransitionScript() {
        String text = getScript();
        currentActivitySetTransition.setCondition(text);
    }
    
    /**
     * Update the current script when changes are detected
     * in the Document.
     */
    public void updateScript() {

        // When script is first parsed, need to revalidate
        // to get rid of the existing step mark; this is
        // really a "do later" approach to cleaning up
        // the step mark.
        if (currentStepPos != -1 && justParsed) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    removeStepMark();
                }
            });
        }
        // justParsed is cleared on the first update after a parse, even if ignoreChanges causes an
        // early return below.
        justParsed = false;
        
        // If the ignore changes flag is set, this
        // came from an internal text load event; return now.
        if (ignoreChanges) {
            return;
        }
        // The modes are checked in this order: component, subroutine, event definition, then
        // transition; only the first one set is updated.
        if (currentComponent != null) {
            updateComponentScript();
            updateComponentBreakpoints();
        }
        else if (currentSubroutine != null) {
            updateSubroutineScript();
            updateSubroutineBreakpoints();
        }
        else if (currentEventDefinition != null) {
            updateEventDefinitionScript();
            updateEventDefinitionBreakpoints();
        }
        else if (currentActivitySetTransition != null) {
            // Transitions keep no breakpoints, so only the condition text is stored.
            updateActivitySetTransitionScript();
        }
    }

    /**
     * Update the current script breakpoints for the current
     * editor mode.
     */
    private void updateBreakpoints() {
        if (currentComponent != null) {
            updateComponentBreakpoints();
        }
        else if (currentSubroutine != null) {
            updateSubroutineBreakpoints();
        }
        else if (currentEventDefinition != null) {
            updateEventDefinitionBreakpoints();
        }
    }

    /**
     * Clear the script text area. Does not change the script name.
     */
    public void clear()
    {
        sourcePane.setText("");
    }
    
    /**
     * Insert some text at the current cursor position. If backup
     * is true, the caret is then moved back by the length of the
     * inserted text.
     */
    public void insertText(String text, boolean backup) {
        sourcePane.replaceSelection(text);
        if (backup) {
            // With backup the caret moves back by the inserted length; for example, inserting "()"
            // at offset 10 leaves the caret at 10, before the text.
            sourcePane.setCaretPosition(sourcePane.getCaretPosition() - (text.length()));
        }
    }

    /**
     * Override setVisible, to refresh the syntax coloring and
     * bracket matching when becoming visible.
     */
    public void setVisible(boolean b) {
        if (b) {
            checkSyntaxStatus();
            checkBracketStatus();
        }
        super.setVisible(b);
    }

    /**
     * Refresh the script editor; does the color syntax check
     * and bracket check, then repaints the source pane.
     */
    public void refresh() {
        checkBracketStatus();
        checkSyntaxStatus();
        sourcePane.repaint();
    }
    
    public void refresh(boolean resetView) {
        if (resetView) {
            sourcePane.setVisible(false);
        }
        checkBracketStatus();
        checkSyntaxStatus();
        if (resetView) {
            sourcePane.setVisible(true);
        }
        sourcePane.repaint();
        sourcePane.setCaretPosition(0);
        sourcePane.requestFocus();
    }
    
    /**
     * Return false if script editor is hidden.
     */
    public boolean isShowing() {
        return super.isShowing();
    }
    
    /**
     * Close the script editor: hide it and clean up the member help.
     * The script contents remain unchanged.
     */
    public void close() {
        doClose();

        if (USE_MEMBER_HELP && memberHelp != null) {
            memberHelp.closeAndCleanup();
        }
    }
    
    /**
     * Remove the error highlight, if any.
     */
    private void removeErrorHighlight() {
        if (errorHighlight != null) {
            getCurrentTextPane().getHighlighter().removeHighlight(errorHighlight);
            errorHighlight = null;
        }
    }

    
    /**
     * Display an error message in the information area. Then
     * highlight the line (if a line can be determined) and
     * display the message string.
     */
    public void displayMessage(String aMessage, int line, int col, boolean warn, boolean markLine, boolean highlight, String errHelp) {

        int start = 0;
        Element element = null;
        try {
            // If the line number is out of range, getLine yields null and the resulting exception
            // is swallowed; start then stays 0 and the caret goes to the top.
            element = getLine(line);
            start = element.getStartOffset();
        }
        catch (Exception e) {
        }
        
        if (markLine) {
            setStepMark(start);
        }
        
        sourcePane.setCaretPosition(start);
        removeErrorHighlight();
        
        if (highlight && element != null) {
            try {
                // The highlight stops one before the element's end offset, which leaves out the
                // line's trailing newline.
                errorHighlight = getCurrentTextPane().getHighlighter().addHighlight(
                            start, element.getEndOffset()-1, errorHighlighter);
            } catch (BadLocationException e) {
            }
        }

        if (aMessage != null) { 
            if (!info.isVisible()) {
                info.setVisible(true);
            }
            if (warn) {
                info.warning(aMessage);
            }
            else {
                info.message(aMessage);
            }
        }
        if (errHelp != null) {
            info.setHelp(errHelp);
        }
    }
    
    /*
     * Select (highlight) text in a line, starting at the given
     * 1-based column, for the given number of characters.
     */
    public void setSelection(int line, int startAt, int howMany)
    {
        Element element = getLine(line);
        // startAt is 1-based; for example, line 3 starting at offset 40, startAt 5, howMany 2
        // selects offsets 44 to 46.
        sourcePane.select(element.getStartOffset()+startAt-1,
                element.getStartOffset()+startAt+howMany-1);
        scriptCaret.setSelectionVisible(true);
    }
    
    /*
     * Return the current script selection, if any.
     */
    public String getSelectedText()
    {
        return sourcePane.getSelectedText();
    }

    /**
     * Remove the step mark.
     */
    public void removeStepMark() {
        removeErrorHighlight();
        if (currentStepPos != -1) {
            SimpleAttributeSet style = new SimpleAttributeSet();
            style.addAttribute(STEPMARK, Boolean.FALSE);
            // A step mark is a paragraph attribute on the line at currentStepPos, so clearing it
            // uses the same offset it was set with.
            sourceDocument.setParagraphAttributes(currentStepPos,0,style,false);
            currentStepPos = -1;
            repaint();
        }
        // Reset the caret, so everything looks right
        sourcePane.setCaretPosition(sourcePane.getCaretPosition());
    }
    
    /**
     * Change the read-only state of this editor. When
     * true, the undo history is discarded and the text
     * is not editable.
     */
    public void setReadOnly(boolean readOnly) {
        if (readOnly) {
            actionManager.undoManager.discardAllEdits();
            actionManager.undoAction.update();
            actionManager.redoAction.update();
        }
        else {
            refresh();
        }
        sourcePane.setEditable(!readOnly);
        statusLabel.setState(readOnly ? StatusLabel.READ_ONLY : StatusLabel.COMPILED);
    }

    /*
     * Document listener calls for changes to script text.
     */
    public void insertUpdate(DocumentEvent e) {
        // Inserts and removals count as user actions; attribute-only changes, such as breakpoints
        // and step marks, only update the script.
        actionManager.userAction();
        if (!ignoreChanges)
            statusLabel.setState(StatusLabel.IS_CHANGED);
        updateScript();
    }
    
    public void removeUpdate(DocumentEvent e) {
        actionManager.userAction();
        if (!ignoreChanges)
            statusLabel.setState(StatusLabel.IS_CHANGED);
        updateScript();
    }
    
    public void changedUpdate(DocumentEvent e) {
        updateScript();
    }

    /*
     * Clear the information area.
     */
    public void clearMessage() {
        info.clear();
        removeErrorHighlight();
    }
    
    /*
     * Another way to write a message to the info area.
     */
    public void writeMessage(String s) {
        if (!info.isVisible()) {
            info.setVisible(true);
        }
        info.message(s);
    }
    
    /*
     * Write a warning message to the info area.
     */
    public void writeWarningMessage(String s) {
        if (!info.isVisible()) {
            info.setVisible(true);
        }
        info.warning(s);
    }
    
    
    public void doClose() {
        setVisible(false);
    }

    /**
     * Set the expand tabs flag for the document. Return true
     * if all tabs need to be expanded (i.e. if this is the first
     * displaying of this document).
     */
    public boolean checkExpandTabs() {
        if (tabsAreExpanded) {
            return false;
        }
        // Returns true only on the first call; later calls return false until tabsAreExpanded is
        // reset.
        tabsAreExpanded = true; // only call this once per document View
        return true;
    }

    
    /**
     * Bring up the interface for finding and replacing
     * text.
     */
    public void find() {
        // First time only ...
        //
        if (finder == null) {
            finder = new ScriptFinder(this);
        }

        // Searching all scripts is only possible for component
        // and event definition scripts.
        //
        finder.enableAllScripts(currentComponent != null || currentEventDefinition != null);
        
        finder.show(this,
                        sourcePane.getSelectedText(),
                        false
            );
        
        // The stored search string decides whether find-next is enabled once the dialog closes.
        String season = finder.getSearchString();
        actionManager.getAction("find-next").setEnabled(season!=null);
        sourcePane.requestFocus();
    }

    /**
     * Bring up the interface for replacing text.
     */
    public void replace() {
        if (finder == null) {
            finder = new ScriptFinder(this);
        }
        // Searching all scripts is only possible for component
        // and event definition scripts.
        finder.enableAllScripts(currentComponent != null || currentEventDefinition != null);
        finder.show(this,
                        sourcePane.getSelectedText(),
                        true
            );
        String season = finder.getSearchString();
        actionManager.getAction("find-next").setEnabled(season!=null);
    }

    /**
     * Called from the finder window when the ok button is clicked.
     */
    public boolean setupSearch(String stext, boolean ignoreCase, boolean wholeWord, boolean allScripts, boolean findNow, boolean searchBackwards) {
        boolean gotIt = true;
    
        // First time only ...
        //
        if (finder == null) {
            finder = new ScriptFinder(this);
        }
        
        actionManager.getAction("find-next").setEnabled(true);
        
        // Store the search options, and search right away
        // if requested.
        //
        finder.setSearchString(stext);
        finder.setIgnoreCase(ignoreCase);
        finder.setWholeWord(wholeWord);
        finder.setAllScripts(allScripts);
        if (findNow) {
            // The find-next action is left enabled only if this search found something, so a
            // repeat search is offered only after a hit.
            gotIt = findNextString(finder, stext, searchBackwards);
            actionManager.getAction("find-next").setEnabled(finder.getSearchFound());
        }
        return gotIt;
    }
    
    /**
     * Find the next occurrence, moving forward, of the selected
     * text or the last search string.
     */
    public void findNext() {
        // First time only ...
        //
        if (finder == null) {
            finder = new ScriptFinder(this);
        }
        
        actionManager.getAction("find-next").setEnabled(false); 
        
        // The current selection, when there is one, wins over the stored search string; with
        // neither, nothing is searched and find-next stays disabled.
        String stext = sourcePane.getSelectedText();
        if (stext == null) {
            stext = finder.getSearchString();
            if (stext == null) {
                return;
            }
        }
        findNextString(finder, stext, false);
        actionManager.getAction("find-next").setEnabled(finder.getSearchFound());  
        sourcePane.requestFocus();
    }
    
    /**
     * Inititate a find backward.
     */
    public void findNextBackward() {
        // First time only ...
        //
        if (finder == null) {
            finder = new ScriptFinder(this);
        }
        
        // find-next is disabled first, so it ends up disabled if the method returns early for lack
        // of a search string.
        actionManager.getAction("find-next").setEnabled(false);  // just in case
        
        String stext = sourcePane.getSelectedText();
        if (stext == null) {
            stext = finder.getSearchString();
            if (stext == null) {
                return;
            }
        }
        findNextString(finder, stext, true);
        actionManager.getAction("find-next").setEnabled(finder.getSearchFound());
        sourcePane.requestFocus();
    }
    
    /**
     * Call findString with the currently saved values. Wrap
     * around only if the previous search found nothing; then
     * store the search string and the result.
     */
    private boolean findNextString(ScriptFinder finder, String stext, boolean searchBackwards) {
        boolean found;

        // Wraparound is asked for only when the last search found nothing, so a first miss stops
        // at the end and the next "find next" wraps around.
        found = findString(stext, searchBackwards, finder.getIgnoreCase(),
                finder.getWholeWord(), finder.getAllScripts(),
                !finder.getSearchFound());
        finder.setSearchString(stext);
        finder.setSearchFound(found);
        return found;
    }

    /**
     * Perform a find operation, delegating to doFind or
     * doFindBackward for the real work.
     */
    public boolean findString(String s, boolean searchBackwards,
                        boolean ignoreCase, boolean wholeWord, boolean allScripts, boolean wrapToTop)
    {
        // An empty search string is reported as not found without searching.
        if (s.length() == 0) {
            return false;
        }
        
        boolean found;
        
        if (searchBackwards) {
            found = doFindBackward(s, ignoreCase, wholeWord, allScripts, wrapToTop);
        }
        else {
            found = doFind(s, ignoreCase, wholeWord, allScripts, wrapToTop);
        }

        // The message built here is not shown anywhere; only found is returned.
        StringBuffer msgbuf = new StringBuffer("Find ");
        msgbuf.append((searchBackwards) ? "backward" : "forward");

        if (ignoreCase || wholeWord || allScripts || wrapToTop)
            msgbuf.append(" (");
        if (ignoreCase) {
            msgbuf.append("ignore case, ");
        }
        if (wholeWord) {
            msgbuf.append("whole word, ");
        }
        if (allScripts) {
            msgbuf.append("all scripts, ");
        }
        if (wrapToTop) {
            msgbuf.append("wrap around, ");
        }
        if (ignoreCase || wholeWord || allScripts || wrapToTop) {
            msgbuf.replace(msgbuf.length() - 2, msgbuf.length(), "): ");
        }
        else {
            msgbuf.append(": ");
        }
        msgbuf.append(s);
        
        return found;
    }
    
    /**
     * Search for a string, moving forward with the caret,
     * when the find forward button is hit, or the next
     * button is pushed while in find forward mode.
     */
    public boolean doFind(String s, boolean ignoreCase, boolean wholeWord, boolean allScripts, boolean wrapToTop) {
        String text;
        int length = document.getLength();
        int offset = sourcePane.getCaretPosition();

        int end = length;
        boolean found = false;
        boolean done = false;

        int start = offset;
        // The first pass covers only the rest of the caret's line, from the caret to that line's
        // end, capped at the document length.
        int pos = Math.min(getLineAt(start).getEndOffset(), end);

        // Invalidate any prior effort to wrap scripts.
        //
        if (allScripts) {
            // The wrap index is fixed only on the first search of an all-scripts run, so later
            // calls keep the event where the run began and can tell when the search has come back
            // to it.
            if (wrapIndex == -1) {
                wrapIndex = eventSelector.getSelectedIndex();
            }
        }
        else {
            wrapIndex = -1;
        }

        try {
            while (!found && !done) {
                // Each pass searches one line, from start up to pos; a match returns at once with
                // the hit selected, so "found" never becomes true inside this loop.
                text = document.getText(start, pos - start);
                if (text != null && text.length() > 0) {
                    int ix = findSubstring(text, s, ignoreCase, wholeWord, false);
                    if (ix != -1) {
                        sourcePane.select(start + ix, start + ix + s.length());
                        scriptCaret.setSelectionVisible(true);
                        // For searches within the current script, the caret will
                        // be place at the end of the found text.
                        return true;
                    }
                }
                
                // If we searched the end of the text,
                // either wrap around or set done flag.
                //
                if (pos >= end) {
                    // When the end of this script is reached, an all-scripts search moves to the
                    // next event in the selector; selecting it reloads the document through
                    // itemStateChanged, so start, pos and end are re-derived from the new text.
                    if (allScripts) {
                        // wrapPos keeps the caret offset in the script where the search began; on
                        // coming back to that script the search stops there instead of reaching
                        // the end of the text.
                        wrapPos = offset;
                        if (eventSelector.getSelectedIndex() < eventSelector.getItemCount()-1) {
                            int ix = eventSelector.getSelectedIndex()+1;
                            int savedWrapIndex = wrapIndex;
                            eventSelector.setSelectedIndex(ix);
                            wrapIndex = savedWrapIndex;
                            Element para = document.getParagraphElement(0);
                            start = para.getStartOffset();
                            // Coming back to the starting event with wraparound on ends the wrap:
                            // the search limit becomes the original caret offset and wrapToTop is
                            // cleared, so the loop ends at that offset.
                            if (wrapToTop && ix == wrapIndex) {
                                wrapIndex = -1;
                                end = wrapPos;
                                wrapToTop = false;
                            }
                            else {
                                end = document.getLength();
                            }
                            pos = Math.min(para.getEndOffset(), end);
                        }
                        else {
                            // On the last event, wraparound goes back to event index 0; without
                            // wraparound, or with no wrap index, the search is complete.
                            if (wrapToTop && wrapIndex != -1) {
                                // Next script, with wrap to group
                                int newIx = eventSelector.getSelectedIndex();
                                newIx += 1;
                                // Index wraps from the last event back to 0; for example, with 4
                                // events and index 3, newIx becomes 0.
                                if (newIx >= eventSelector.getItemCount()) {
                                    newIx = 0;
                                }
                                int savedWrapIndex = wrapIndex;
                                eventSelector.setSelectedIndex(newIx);
                                wrapIndex = savedWrapIndex;
                                Element para = document.getParagraphElement(0);
                                start = para.getStartOffset();
                                if (newIx == wrapIndex) {
                                    wrapIndex = -1;
                                    end = wrapPos;
                                    wrapToTop = false;
                                }
                                else {
                                    end = document.getLength();
                                }
                                // pos is derived after end may have been shortened to wrapPos, so
                                // the first line of the starting script is also capped at the
                                // original caret.
                                pos = Math.min(para.getEndOffset(), end);
                            }
                            else {
                                done = true; // search completed
                            }
                        }
                    }
                    else {
                        // Single-script wraparound searches from the top up to the original caret
                        // offset, then stops, because wrapToTop is cleared.
                        if (wrapToTop) {
                            end = offset;
                            Element para = document.getParagraphElement(0);
                            start = para.getStartOffset();
                            pos = Math.min(para.getEndOffset(), end);
                            wrapToTop = false;
                        }
                        else {
                            done = true; // search completed
                        }
                    }
                }
                else { // not at end
                    // Asks for the paragraph at pos+1, the offset just past the previous line's
                    // end, to move to the next line; pos is that line's end offset.
                    Element para = document.getParagraphElement(pos+1);
                    start = para.getStartOffset();
                    pos = Math.min(para.getEndOffset(), end);
                }
            }
        }
        catch (BadLocationException e) {
        }
        return found;
    }

    /**
     * Search backwards for a string, when the Find Backward
     * button is hit, or the Next button is pushed while in
     * find backward mode.
     * Searching backwards, the start is the end of the line
     * (highest). Get the text from start to end, search for
     * the key.
     */
    public boolean doFindBackward(String s, boolean ignoreCase, boolean wholeWord, boolean allScripts, boolean wrapToBottom) {
        String text;
        int length = document.getLength();
        // The backward search starts one character before the caret, so text right at the caret is
        // not found again; at offset 0 it starts from the document end instead.
        int offset = sourcePane.getCaretPosition() - 1;
        if (offset < 0) {
            offset = length;
        }

        boolean found = false;
        int start = 0;
        boolean done = false;

        int end = offset;
        // The first backward pass covers from the start of the caret's line up to the caret; pos
        // is the lower bound of each slice and end its upper bound.
        int pos = Math.max(getLineAt(end).getStartOffset(), start);

        // Invalidate any prior effort to wrap scripts.
        //
        if (allScripts) {
            if (wrapIndex == -1) {
                wrapIndex = eventSelector.getSelectedIndex();
            }
        }
        else {
            wrapIndex = -1;
        }
        try {
            while (!found && !done) {
                // Each pass searches the slice [pos, end); findSubstring is asked for the last
                // match in the slice, so the hit nearest the caret is found first.
                text = document.getText(pos, end - pos);
                if (text != null && text.length() > 0) {
                    int ix = findSubstring(text, s, ignoreCase, wholeWord, true);
                    if (ix != -1) {
                        sourcePane.select(pos + ix, pos + ix + s.length());
                        scriptCaret.setSelectionVisible(true);
                        // For searches within the current script, the caret will
                        // be place at the end of the found text.
                        return true; // That's all
                    }
                }
                if (pos <= start) {
                    if (allScripts) {
                        wrapPos = offset;
                        if (eventSelector.getSelectedIndex() > 0) {
                            int ix = eventSelector.getSelectedIndex()-1;
                            int savedWrapIndex = wrapIndex;
                            eventSelector.setSelectedIndex(ix);
                            wrapIndex = savedWrapIndex;
                            // After moving to the previous event the document is reloaded, so the
                            // last paragraph is looked up by the old length; this relies on
                            // getParagraphElement clamping an offset that lies past the new text.
                            Element para = document.getParagraphElement(length);
                            end = Math.min(para.getEndOffset(), document.getLength());
                            pos = Math.max(para.getStartOffset(), start);
                            // Coming back to the starting event ends the wrap: the lower limit
                            // becomes the original caret offset, so text below it that was already
                            // searched is not searched again.
                            if (wrapToBottom && ix == wrapIndex) {
                                wrapIndex = -1;
                                start = wrapPos;
                                wrapToBottom = false;
                            }
                            else {
                                start = 0;
                            }
                        }
                        else {
                            if (wrapToBottom && wrapIndex != -1) {
                                // Next script, with wrap to group
                                int newIx = eventSelector.getSelectedIndex();
                                newIx -= 1;
                                // Index wraps from 0 to the last event; for example, with 4 events
                                // and index 0, newIx becomes 3.
                                if (newIx < 0) {
                                    newIx = eventSelector.getItemCount()-1;
                                }
                                int savedWrapIndex = wrapIndex;
                                eventSelector.setSelectedIndex(newIx);
                                wrapIndex = savedWrapIndex;
                                Element para = document.getParagraphElement(length);
                                end = Math.min(para.getEndOffset(), document.getLength());
                                if (newIx == wrapIndex) {
                                    wrapIndex = -1;
                                    start = wrapPos;
                                    wrapToBottom = false;
                                }
                                else {
                                    start = 0;
                                }
                                pos = Math.max(para.getStartOffset(), start);
                            }
                            else {
                                done = true; // search completed
                            }
                        }
                    }
                    else {
                        // Single-script backward wraparound searches from the document end down to
                        // the original caret offset, then stops.
                        if (wrapToBottom) {
                            start = offset;
                            Element para = document.getParagraphElement(length);
                            end = Math.min(para.getEndOffset(), length);
                            pos = Math.max(para.getStartOffset(), start);
                            wrapToBottom = false;
                        }
                        else {
                            done = true; // search completed
                        }
                    }
                }
                else { // not at start
                    // Goes to the previous line through the character just before the current
                    // line's start.
                    Element para = document.getParagraphElement(pos-1);
                    end = para.getEndOffset();
                    pos = Math.max(para.getStartOffset(), start);
                }
            }
        }
        catch (BadLocationException e) {
            e.printStackTrace();
        }
        return found;
    }
    
    /**
     * Implement the actual finding of the substring. Return
     * the index into the text at which the substring was found,
     * or -1 if not found.
     */
    private int findSubstring(String text, String search, boolean ignoreCase, boolean wholeWord, boolean searchBackwards) {
        int textLength = text.length();
        int searchLength = search.length();
        
        if (searchLength == 0) {
            return -1; // no search string
        }

        // Whole word matching only applies to identifier-like search strings
        boolean allowWholeWord =
                Character.isJavaIdentifierPart(search.charAt(0))
                && Character.isJavaIdentifierPart(search.charAt(searchLength-1));
        if (!allowWholeWord) {
            wholeWord = false;
        }

        boolean found = false;
        // Backward search starts at the last place the whole string fits; for example, text of
        // length 10 and search length 3 start at 7 and step down to 0.
        int searchPos = (searchBackwards) ? textLength-searchLength : 0;

        // If the search string is longer than the text, no position fits and the loop is skipped,
        // so the result is -1.
        boolean done = (searchBackwards) ? searchPos < 0 : searchPos + searchLength > textLength;
        while (!found && !done) {
            found = text.regionMatches(ignoreCase, searchPos, search, 0, searchLength);
            if (found) {
                if (wholeWord) {
                    // A whole-word hit must have no identifier character right before or right
                    // after it; the text edges count as boundaries.
                    found =
                        ( searchPos == 0
                        || !Character.isJavaIdentifierPart(text.charAt(searchPos-1))
                        )
                        &&
                        ( searchPos+searchLength >= textLength
                        || !Character.isJavaIdentifierPart(text.charAt(searchPos+searchLength))
                        )
                        ;
                }
            }
            if (!found) {
                searchPos = (searchBackwards) ? searchPos-1 : searchPos+1;
                done = (searchBackwards) ? searchPos < 0 : searchPos + searchLength > textLength;
            }
        }
        if (found) {
            return searchPos;
        }
        return -1;
    }

    
    /*
     * Computes the document range only; the font is not changed.
     */
    public void setFontSize(int size) {
        SimpleAttributeSet as = new SimpleAttributeSet();
        int begin = document.getStartPosition().getOffset();
        int end = document.getEndPosition().getOffset() - begin;
    }
    
    
    /**
     * Toggle a breakpoint at the current position. If the
     * current line has a breakpoint, remove it; otherwise
     * set it.
     */
    public void toggleBreakpoint() {
        toggleBreakpoint(sourcePane.getCaretPosition());
    }

    /**
     * Toggle a breakpoint at the indicated position. If the
     * line containing the position has a breakpoint, remove it;
     * otherwise set it.
     */
    public void toggleBreakpoint(int pos) {
        if (positionHasBreakpoint(pos)) {
            setUnsetBreakpoint(pos, false);
        }
        else {
            setUnsetBreakpoint(pos, true);
        }
    }
    
    /**
     * Clear breakpoints from the entire script.
     */
    public void clearAllBreakpoints() {
        if (mayHaveBreakpoints) {
            // numberOfLines is read on every pass, but removing an attribute never changes the
            // line count.
            for (int i=1;i<=numberOfLines();i++) {
                if (lineHasBreakpoint(i)) {
                    int pos = getPositionInLine(i);
                    doRemoveBreakpoint(pos);
                }
            }
            mayHaveBreakpoints = false;
            updateBreakpoints();
            repaint();
        }
    }
    
    /**
     * Parse the current script and report the result
     * or the first error in the info area.
     */
    public void parseScript(){
    	try {
            justParsed = true;
            Pnuts.parse(getScript());
            statusLabel.setState(StatusLabel.COMPILED);
            writeMessage("Parse completed with no errors.");
        }
        catch (ParseException e)
        {
            // A parse error marks and highlights the reported line and moves the caret there; any
            // other exception is shown as a warning at line 1, with no mark.
            displayMessage(e.getMessage(),e.getErrorLine(),e.getErrorColumn(),false,true,true, null);
        }
        catch (Exception e) {
            displayMessage(e.getMessage(),1,1,true,false,false, null);
        }
    }

    /**
     * Return true if the position is within a line having a breakpoint.
     */
    private boolean positionHasBreakpoint(int pos) {
        Element ele = getLineAt(pos);
        
        return Boolean.TRUE.equals(ele.getAttributes().getAttribute(BREAKPOINT));
    }
    
    /**
     * Return true if the indicated line contains a breakpoint.
     */
    public boolean lineHasBreakpoint(int line) {
        Element ele = getLine(line);
        Object val = ele.getAttributes().getAttribute(BREAKPOINT);
        
        return Boolean.TRUE.equals(val);
    }

    /**
     * Set or clear a breakpoint for a line in the script.
     */
    private void setUnsetBreakpoint(int pos, boolean set) {
        if (pos < 0) {
            return;     // invalid position
        }
        // The line number returned here is not used.
        getLineNumberAt(pos);
        SimpleAttributeSet style = new SimpleAttributeSet();
        
        // While the editor is disabled a breakpoint can only be cleared; setting one stores FALSE
        // instead.
        if (!set || !isEnabled()) {
            style.addAttribute(BREAKPOINT, Boolean.FALSE);
        }
        else {
            style.addAttribute(BREAKPOINT, Boolean.TRUE);
            mayHaveBreakpoints = true;
        }
        
        sourceDocument.setParagraphAttributes(pos,0,style,false);
        updateBreakpoints();
        repaint();
    }
    
    /**
     * Set the given breakpoint line numbers in the current display.
     */
    private void setBreakpoints(ArrayList breakpoints) {
        if (breakpoints != null) {
            int pos;
            for (int i=0;i<breakpoints.size();i++) {
                 // Breakpoints are 1-based line numbers; a line past the end gives -1, which
                 // setUnsetBreakpoint ignores.
                 pos = getPositionInLine(((Integer) breakpoints.get(i)).intValue());
                 setUnsetBreakpoint(pos, true);
            }
        }
    }

    /**
     * Return the line numbers of all breakpoints set by the user.
     */
    private ArrayList getBreakpoints() {
        ArrayList breakpoints = new ArrayList();
        if (mayHaveBreakpoints) {
            for (int i=1;i<=numberOfLines();i++) {
                if (lineHasBreakpoint(i)) {
                    // Line numbers are 1-based, the same as setBreakpoints expects, so a round
                    // trip keeps them in place.
                    breakpoints.add(new Integer(i));
                }
            }
        }
        return breakpoints;
    }
    
    /**
     * Remove the breakpoint from the indicated offset.
     */
    private void doRemoveBreakpoint(int pos) {
        if (pos < 0) {
            return;     // invalid position
        }
        SimpleAttributeSet style = new SimpleAttributeSet();
        style.addAttribute(BREAKPOINT, Boolean.FALSE);
        sourceDocument.setParagraphAttributes(pos,0,style,false);
    }
    
    /**
     * Set the step mark, and remove the current mark if any.
     * This method can also be used to just mark an arbitrary line.
     */
    private void setStepMark(int pos) {
        removeStepMark();
        
        SimpleAttributeSet style = new SimpleAttributeSet();
        style.addAttribute(STEPMARK, Boolean.TRUE);
        sourceDocument.setParagraphAttributes(pos,0,style,false);
        currentStepPos = pos;
        repaint();
    }
    
    /**
     * Get the current number of lines.
     */
    private int numberOfLines() {
        return document.getDefaultRootElement().getElementCount();
    }
    
    /**
     * Return the current line.
     */
    private Element getCurrentLine() {
        return document.getParagraphElement(sourcePane.getCaretPosition());
    }
    
    /**
     * Return the text editor in which this script is being
     * edited.
     */
    public JEditorPane getCurrentTextPane() {
        return sourcePane;
    }
    
    /**
     * Return the indicated line element; the first line
     * is line one, not line zero.
     */
    private Element getLine(int line) {
        // Lines are 1-based; line 1 is root element 0. Out-of-range lines give null, not an
        // exception.
        return document.getDefaultRootElement().getElement(line -1);
    }
    
    /**
     * Return the line at the specified character position.
     */
    private Element getLineAt(int pos) {
        return document.getParagraphElement(pos);
    }
    
    /**
     * Return the offset into the document of the indicated
     * line. If the line is out of range, return -1.
     */
    public int getPositionInLine(int line) {
        int pos = -1;
        Element ele = getLine(line);
        if (ele != null) {
            pos = ele.getStartOffset();
        }
        return pos;
    }
    
    /**
     * Set the caret to the indicated line number.
     */
    private void showLine(int line) {
        int caretPos = -1;
        try {
            if (line < 0) {
                caretPos = -1;
            }
            else {
                caretPos = getPositionInLine(line);
            }
        }
        catch (Exception e) {
        }
        // A negative line or a missing line leaves caretPos at -1; setCaretPosition then rejects
        // it.
        getCurrentTextPane().setCaretPosition(caretPos);
    }
    
    /**
     * Return the line number of the current caret position.
     */
    public int getCurrentLineNo() {
        Element select = document.getDefaultRootElement();
        // Adds 1 to the 0-based element index so line numbers begin at one.
        return select.getElementIndex(sourcePane.getCaretPosition()) + 1;
    }
        
    /**
     * Return the line number of the given position.
     */
    public int getLineNumberAt(int pos) {
        Element select = document.getDefaultRootElement();
        return select.getElementIndex(pos) + 1;
    }
    
    /**
     * Install the Pnuts token marker, or retokenize the
     * document if one is already installed.
     */
    private void checkSyntaxStatus() {
        if (sourceDocument != null) {
            if (sourceDocument.getTokenMarker() == null) {
                sourceDocument.setTokenMarker(new PnutsTokenMarker());
            }
            else {
                sourceDocument.tokenizeLines();
            }
        }
    }
    
    /**
     * Paint the matching bracket, or remove the bracket
     * highlight if bracket matching is off.
     */
    private void checkBracketStatus() {
        if (matchBrackets) {
            doBracketMatch();
        }
        else {
            scriptCaret.removeBracket();
        }
    }
    
    protected void methodHelp() {
        if (memberHelp != null && debugSupport != null) {
            MethodHelpInfo mhi = memberHelp.getMethodHelpInfo();
            if (mhi.isValid()) {
                Class cls = mhi.getCls();
                String methodName = null;
                String signature = "";
                
                // Goal: to produce an args string, e.g.
                // display(double,double,double)
                //
                String theWord = mhi.getWord();
                if (theWord != null && theWord.length() > 0) {
                    Method method = null;

                    ArrayList list = mhi.getMembers();
                    // A signature is built only when help yields exactly one member group; the
                    // first Method whose name starts with the typed word is used.
                    if (list.size() == 1) {
                        Object oo[][] = (Object [][]) list.get(0);
                        for (int i=0;i<oo.length;i++) {
                            if (oo[i][0] instanceof Method) {
                                Method m1 = (Method) oo[i][0];
                                if (m1.getName().startsWith(theWord)) {
                                    method = m1;
                                    break;
                                }
                            }
                        }
                        if (method != null) {
                            cls = method.getDeclaringClass();
                            methodName = method.getName();
                            Class args[] = method.getParameterTypes();
                            signature = "(";
                            for (int i=0;i<args.length;i++) {
                                if (i > 0) {
                                    signature += ",";
                                }
                                String nameOfClass = null;
                                // Array parameters are shown as the component class name plus
                                // "[]", e.g. "double[]", because Class.getName gives a descriptor
                                // such as "[D" for arrays.
                                if (args[i].isArray()) {
                                    nameOfClass = args[i].getComponentType().getName();
                                    nameOfClass += "[]";
                                }
                                else {
                                    nameOfClass = args[i].getName();
                                }
                                signature += nameOfClass;
                            }
                            signature += ")";
                        }
                        else if (cls.equals(Functions.class)) {
                            cls = null;
                        }
                    }
                }
                else {
                    methodName = null;
                }
                if (cls != null) {
                    if (methodName == null) {
                        debugSupport.showMethodHelp(cls, null);
                    }
                    else {
                        debugSupport.showMethodHelp(cls, methodName+signature);
                    }
                }
            }
        }
    }


    //----------//
    // Brackets //
    //----------//
    
    public boolean matchBrackets() {
        return matchBrackets;
    }
    
    
    /**
     * Respond to caret movement by clearing any previously
     * set error message and performing a match check.
     */
    void caretMoved() {
        clearMessage();
        if (matchBrackets) {
            doBracketMatch();
        }
        actionManager.userAction();
    }

    /**
     * Get the position of a matching bracket, based on where
     * the text cursor is located in the script.
     */
    public int getBracketMatch() {
        int match = -1;
        
        try {
            int pos = sourcePane.getCaretPosition();
            // The character just before the caret is checked, so a bracket that was just typed is
            // matched; at offset 0 the first character is used.
            if (pos != 0) {
                pos -= 1;
            }
            match = TextUtilities.findMatchingBracket(sourceDocument, pos);
        } catch (BadLocationException e) {
        }
        
        return match;
    }

    /**
     * Highlight a matching bracket for the caret's current position.
     */
    public void doBracketMatch() {
        Caret c = sourcePane.getCaret();
        if (c instanceof ScriptEditorCaret) {
            ((ScriptEditorCaret)c).paintMatchingBracket();
        }
    }
    
    private String[] tokenize (String text) {
        Vector args = new Vector();
        StringTokenizer st = new StringTokenizer(text);
        while (st.hasMoreTokens()) {
            args.addElement(st.nextToken());
        }
        String result[] = new String[args.size()];
        for (int i=0;i<result.length;i++) {
            result[i] = (String) args.elementAt(i);
        }
        return result;
    }
    
    
    /* -------------------------------------------------------
     *   IMPLEMENTATION PRIVATE SECTION
     */
    
    /**
     * Initialize the display window for this editor: the info
     * and status area at the bottom, the source pane inside a
     * scroll pane in the center, and the toolbar at the top.
     */
    private void initWindow() {
        setBackground(frameBgColor);
        setLayout(new BorderLayout());
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout(5,5));

        info = new ScriptInfo();
        bottomPanel.add(info,BorderLayout.CENTER);

        statusArea = new JPanel();
        statusArea.setLayout(new GridLayout(0,1));
        statusArea.setBackground(infoColor);
        statusArea.setBorder(BorderFactory.createLineBorder(Color.black));
        statusLabel = new StatusLabel(StatusLabel.COMPILED);
        statusArea.add(statusLabel);
        bottomPanel.add(statusArea,BorderLayout.EAST);
        
        add(bottomPanel, BorderLayout.SOUTH);
        
        // Create and set up the script document and editor kit.

        sourceDocument = new ScriptSyntaxDocument();
        sourceDocument.addDocumentListener(this);
        sourceDocument.addUndoableEditListener(new ScriptEditorUndoableEditListener());
        ScriptSyntaxEditorKit kit = new ScriptSyntaxEditorKit();
        
        // Create and configure the JEditorPane.
        
        sourcePane = new ScriptEditorPane();
        sourcePane.setDocument(sourceDocument);
        sourcePane.setCaretPosition(0);
        sourcePane.setMargin(new Insets(2, 2, 2, 2));
        sourcePane.setOpaque(true);
        sourcePane.setEditorKit(kit);
        scriptCaret = new ScriptEditorCaret(this);
        sourcePane.setCaret(scriptCaret);
        sourcePane.getCaret().setBlinkRate(0);
        sourcePane.setSelectionColor(selectionColor);
        sourcePane.setFont(textFont);
        sourcePane.setCaretColor(cursorColor);

        // Place the JEditorPane in a panel, with a hidden
        // tag margin to its left.
        
        JPanel textPanel = new ScrollablePanel();
        textPanel.setLayout(new BorderLayout());
        
        JPanel margin = new ScrollablePanel();
        // The tag margin is created hidden, so it takes no width in the layout until it is shown.
        margin.setVisible(false);

        margin.setSize(TAG_WIDTH, 400);

        textPanel.add(sourcePane,BorderLayout.CENTER);
        textPanel.add(margin,BorderLayout.WEST);

        // Assign the source pane to the UI document
        
        document = (AbstractDocument)sourceDocument;

        // A scroll area contains the text editors.
        
        scrollPane = new JScrollPane(textPanel);
        scrollPane.setPreferredSize(new Dimension(598, 400));
        add(scrollPane,BorderLayout.CENTER);
        
        // The action manager listens for events and
        // decides what to do based on a great big bunch
        // of Action objects.
        
        actionManager = new ScriptEditorActionManager(sourcePane, this);
        actionManager.addActionListener(this);
        
        // Define tool bar icons and add to the main window.
        
        createEditToolBar();
        add(toolbar,BorderLayout.NORTH);
        
        // The info area starts with a blank message so that it keeps its height before the first
        // real message.
        info.message("  ");
    }

    /**
     * Create the edit toolbar with the event selector.
     */
    private void createEditToolBar() {
        ScriptEditorActionManager M = actionManager;

        toolbar = new JToolBar();
        toolbar.setFloatable(false);

        toolbar.add(configureButton(M.getAction("parse")));
        
// Second section

        toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);
        
        toolbar.add(configureButton(M.getAction("copy-action")));
        toolbar.add(configureButton(M.getAction("cut-action")));
        toolbar.add(configureButton(M.getAction("paste-action"))); 
        toolbar.add(configureButton(M.getAction("undo"))); 
        
// Search section
        
        toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);
        
        toolbar.add(configureButton(M.getAction("find"))); 
        toolbar.add(configureButton(M.getAction("find-next"))); 
        // find-next starts disabled, since there is no search string yet.
        actionManager.getAction("find-next").setEnabled(false);

// Block formatting section

        toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add(configureButton(M.getAction("comment-block")));
        toolbar.add(configureButton(M.getAction("uncomment-block")));

        toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add(configureButton(M.getAction("indent-block")));
        toolbar.add(configureButton(M.getAction("deindent-block")));

// Breakpoints section
        
        toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add(configureButton(M.getAction("toggle-breakpoint")));

        if (USE_MEMBER_HELP) {
            toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);
            toolbar.add(configureButton(M.getAction("setup-member-help")));
        }
        
// Event selector section

        eventSelector = new JComboBox();
        eventSelector.setBackground(Color.white);
        eventSelector.setRenderer(new EventCellRenderer());
        eventSelector.addItemListener(this);

        toolbar.addSeparator(ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add(eventSelector);
    }

    private JButton configureButton(Action a) {

        JButton b = new JButton();

        b.setAction(a);
        // The button name is set to the action's "Name" so that setButtonState can find the button
        // again.
        b.setName((String) a.getValue("Name"));

        // The text is cleared after setAction, which would otherwise show the action's name next
        // to the icon.
        b.setText("");
        b.setAlignmentY(Component.CENTER_ALIGNMENT);
        b.setMargin(buttonInsets);
        b.setSize(buttonSize);
        b.setPreferredSize(buttonSize);
        b.setMinimumSize(buttonSize);
        b.setMaximumSize(buttonSize);

        b.addMouseListener(actionManager);
        
        return b;
    }
    
    class EventCellRenderer extends BasicComboBoxRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
            
            if (getCurrentComponent() != null && value instanceof String) {
                String script = getCurrentComponent().retrieve((String)value);
                // Events whose script is missing or blank are shown dimmed unless selected; events
                // with a script are shown bold.
                if (script == null || script.trim().length() == 0) {
                    if (!isSelected) {
                        // Dim the item to gray
                        c.setForeground(Color.DARK_GRAY);
                    }
                }
                else {
                    // Make items that have scripts bold
                    Font f = c.getFont();
                    if (f != null) {
                        f = f.deriveFont(Font.BOLD);
                    }
                    if (f != null) {
                        c.setFont(f);
                    }
                }
            }
            return c;
        }
    }

    /**
     * Mirror an action's enabled state on a button.
     */
    private class ActionChangeListener implements PropertyChangeListener {
        JButton b;
        
        ActionChangeListener(JButton b)
        {
            this.b = b;
        }
        
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (evt.getPropertyName().equals("enabled"))
            {
                Boolean enabledState = (Boolean) evt.getNewValue();
                b.setEnabled(enabledState.booleanValue());
            }
        }
    }

    /**
     * Listener for undo and redo
     */
    private class ScriptEditorUndoableEditListener implements UndoableEditListener {
        public void undoableEditHappened(UndoableEditEvent e)
        {
            // Remember the edit and update the menus
            actionManager.undoManager.addEdit(e.getEdit());
            actionManager.undoAction.update();
            actionManager.redoAction.update();
        }
    }
}
