/*
 * The designer's tabbed work area keeps one editor per opened form, subroutine and event sheet in
 * three name-keyed maps, each entry with its own tab. Commands from the action manager come in
 * through actionPerformed, which dispatches on the command string and shows any exception in a
 * message box. After every change of tabs or of run state, updateActions enables or disables the
 * actions again. A test run builds a TestFrame and a FormEnvironment from the open editors and
 * takes them out of design mode until Stop. During the run signal is called for each script line
 * and may pause in a nested event loop that resume later leaves, with stepDepth deciding where the
 * next pause comes.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.buildtime.Buildtime;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.EventSheetHolderFilter;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.SubroutineFilter;
import com.allevia.compatibility.diff.FormsSelection;
import com.allevia.compatibility.formdesigner.action.CfcEditorActionConstants;
import com.allevia.compatibility.formdesigner.action.DebugActionManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.DsDebugContext;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.IDebugSupport;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.JTreeTable;
import com.talvaria.eventmanager.sheet.EventDefinition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnuts.lang.SimpleNode;
import pnuts.tools.CommandEvent;
import pnuts.tools.CommandListener;

/**
 * The work area of the form designer: one tab per opened form, subroutine and event sheet (each
 * object opens once, in the editor of its kind). It carries out the designer's commands (new, open,
 * save, save as, close, run and stop the current form in a test window, debug it, find, compare
 * forms, print, help) and shows the debugger's views (breakpoints, watch expressions, variables).
 */
public class EditorPanel extends JPanel implements IDebugSupport, CommandListener, ActionListener, ChangeListener, CfcEditorActionConstants
{
    /**
     * Shared margin and size for small tool buttons.
     */
    public static final Insets buttonInsets = new Insets(1, 1, 1, 1);
    public static final Dimension buttonSize = new Dimension(24, 24);

    private final CompatibilityEditor owner;
    private final DebugActionManager actionManager;
    /**
     * Tabs at the bottom; any change of their selection reaches stateChanged and so activates the
     * newly selected editor.
     */
    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);

    /**
     * LinkedHashMap keeps opening order, so a test run installs forms and subroutines in the order
     * they were opened. Keys are names only: two objects of one kind with equal names share one
     * editor and one tab.
     */
    private final Map forms = new LinkedHashMap();          // form name -> FormEditor
    private final Map subroutines = new LinkedHashMap();    // subroutine name -> SubroutineEditor
    private final Map eventSheets = new LinkedHashMap();    // event sheet name -> EventSheetEditor

    /**
     * Non-null exactly while a test run is on; updateActions reads this to gate New, Open, Save,
     * Run and Stop.
     */
    private TestFrame testFrame;
    private FormEnvironment testEnvironment;
    private boolean evaluating;
    private FindReplace findReplace;
    private FastFind fastFind;
    private ApiBrowser apiBrowser;
    private javax.swing.JFrame apiFrame;
    private JFrame helpFrame;

    private final JTabbedPane debugViews = new JTabbedPane();
    private final JScrollPane variablesView = new JScrollPane();
    private final ExpressionModel expressionModel = new ExpressionModel();
    /**
     * Non-null while signal is blocked in its nested loop; updateActions treats this as the paused
     * state.
     */
    private SecondaryLoop pause;     // while a script of the test run is paused
    /**
     * Evaluation depth of the line the run paused at: Step Over resumes with this depth, Step Up
     * with one less, so the run stops back in the caller.
     */
    private int pausedDepth;
    /**
     * -1 turns stepping off for any depth of zero or more; Integer.MAX_VALUE stops the run at the
     * very next line, whatever its depth.
     */
    private int stepDepth = -1;      // the run stops at the next line of at most this depth

    public EditorPanel(CompatibilityEditor owner, DebugActionManager actionManager)
    {
        super(new BorderLayout());
        this.owner = owner;
        this.actionManager = actionManager;
        // the debugger's views below the editors: breakpoints, watch expressions, variables
        final JTable watches = new JTable(expressionModel);
        watches.setToolTipText("Double click to add or change a watch expression");
        // One handler serves both the table and its viewport: a double click on a row edits that
        // row's expression. A double click elsewhere passes -1, and rowAtPoint also gives -1 off
        // the rows.
        MouseAdapter editWatch = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                    editExpression(expressionModel.getRowExpression(
                            e.getSource() == watches ? watches.rowAtPoint(e.getPoint()) : -1));
            }
        };
        watches.addMouseListener(editWatch);
        JScrollPane watchView = new JScrollPane(watches);
        // The table does not cover the empty area below its last row, so the viewport needs the
        // handler too for double clicks there.
        watchView.getViewport().addMouseListener(editWatch);
        // The breakpoint list's model is handed the Clear Breakpoints action.
        debugViews.addTab("Breakpoints", new JScrollPane(new JList(
                new BreakpointModel((AbstractAction)actionManager.getAction(CMD_NAME_CLEAR_BREAKPOINTS)))));
        debugViews.addTab("Watch", watchView);
        debugViews.addTab("Variables", variablesView);
        debugViews.setPreferredSize(new Dimension(400, 120));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, debugViews);
        // Weight 1.0 gives all extra height to the editor tabs; the debug views keep their
        // preferred 120 pixels unless the divider is moved.
        split.setResizeWeight(1.0);
        split.setOneTouchExpandable(true);
        add(split, BorderLayout.CENTER);
        tabs.addChangeListener(this);
        // Every designer command now reaches actionPerformed; handleExit removes this listener
        // again.
        actionManager.addActionListener(this);
        // With no tabs and no run, only New, Open, Search and Replace and Fast Find end up
        // enabled.
        updateActions();
    }

    // ---------------------------------------------------------------- opening and closing

    public void addForm(DeAnzaForm form)
    {
        // Opening a name that is already open reuses its editor and only selects its tab, so
        // opening twice never gives two tabs.
        FormEditor editor = (FormEditor)forms.get(form.getName());
        if (editor == null)
        {
            editor = new FormEditor(this, form, owner, this);
            forms.put(form.getName(), editor);
            tabs.addTab(form.getName(), editor);
        }
        // Selecting a different tab fires stateChanged, which activates the editor and updates the
        // actions.
        tabs.setSelectedComponent(editor);
    }

    public void addSubroutine(Subroutine subroutine)
    {
        SubroutineEditor editor = (SubroutineEditor)subroutines.get(subroutine.getName());
        if (editor == null)
        {
            editor = new SubroutineEditor(this, subroutine, owner, this);
            subroutines.put(subroutine.getName(), editor);
            tabs.addTab(subroutine.getName(), editor);
        }
        tabs.setSelectedComponent(editor);
    }

    public void addEventSheet(EventSheetHolder eventSheet)
    {
        EventSheetEditor editor = (EventSheetEditor)eventSheets.get(eventSheet.getName());
        if (editor == null)
        {
            editor = new EventSheetEditor(this, eventSheet, owner, this);
            eventSheets.put(eventSheet.getName(), editor);
            tabs.addTab(eventSheet.getName(), editor);
        }
        tabs.setSelectedComponent(editor);
    }

    /** Shows the form as stored again, dropping the unsaved changes of its editor. */
    public void restoreForm(DeAnzaForm form)
    {
        // Keeps the tab and swaps only the editor's form; a form that is not open is left alone
        // rather than opened.
        FormEditor editor = (FormEditor)forms.get(form.getName());
        if (editor != null)
            editor.setDeAnzaForm(form);
    }

    public void restoreSubroutine(Subroutine subroutine)
    {
        // Subroutines and event sheets are restored by closing and reopening their tab, which
        // moves the tab to the end. Nothing happens when the object is not open.
        if (subroutines.containsKey(subroutine.getName()))
        {
            removeSubroutine(subroutine);
            addSubroutine(subroutine);
        }
    }

    public void restoreEventSheet(EventSheetHolder eventSheet)
    {
        if (eventSheets.containsKey(eventSheet.getName()))
        {
            removeEventSheet(eventSheet);
            addEventSheet(eventSheet);
        }
    }

    public void removeForm(DeAnzaForm form)
    {
        // The map entry goes first; closing the editor and removing its tab follow. Removing the
        // tab may move the selection and so activate another editor.
        FormEditor editor = (FormEditor)forms.remove(form.getName());
        if (editor != null)
        {
            editor.close();
            tabs.remove(editor);
        }
        // Runs even when the form was not open, so the actions always match the tab count
        // afterwards.
        updateActions();
    }

    public void removeSubroutine(Subroutine subroutine)
    {
        SubroutineEditor editor = (SubroutineEditor)subroutines.remove(subroutine.getName());
        if (editor != null)
        {
            editor.close();
            tabs.remove(editor);
        }
        updateActions();
    }

    public void removeEventSheet(EventSheetHolder eventSheet)
    {
        EventSheetEditor editor = (EventSheetEditor)eventSheets.remove(eventSheet.getName());
        if (editor != null)
        {
            editor.close();
            tabs.remove(editor);
        }
        updateActions();
    }

    public void removeAllForms()
    {
        // Iterates over a copy because removeForm deletes from the map during the loop; iterating
        // the live values would throw ConcurrentModificationException. These bulk removals never
        // dispose the owner.
        for (Iterator i = new ArrayList(forms.values()).iterator(); i.hasNext();)
            removeForm(((FormEditor)i.next()).getDeAnzaForm());
    }

    public void removeAllSubroutines()
    {
        for (Iterator i = new ArrayList(subroutines.values()).iterator(); i.hasNext();)
            removeSubroutine(((SubroutineEditor)i.next()).getSubroutine());
    }

    public void removeAllEventSheets()
    {
        for (Iterator i = new ArrayList(eventSheets.values()).iterator(); i.hasNext();)
            removeEventSheet(((EventSheetEditor)i.next()).getEventSheetHolder());
    }

    /** Closes the object of the selected tab, and the designer window with the last one. */
    public void removeCurrent()
    {
        Object current = getCurrentObject();
        if (current instanceof DeAnzaForm)
            removeForm((DeAnzaForm)current);
        else if (current instanceof Subroutine)
            removeSubroutine((Subroutine)current);
        else if (current instanceof EventSheetHolder)
            removeEventSheet((EventSheetHolder)current);
        // Only this path may close the designer window: when the closed tab was the last one.
        closeOwnerWhenEmpty();
    }

    private void closeOwnerWhenEmpty()
    {
        // The isShowing check keeps a panel that is not on screen from disposing its owner.
        if (tabs.getTabCount() == 0 && owner != null && isShowing())
            owner.dispose();
    }

    public List getFormTabs()
    {
        // A copy, so callers may close tabs while iterating it.
        return new ArrayList(forms.values());
    }

    public List getSubroutineTabs()
    {
        return new ArrayList(subroutines.values());
    }

    public List getEventSheetTabs()
    {
        return new ArrayList(eventSheets.values());
    }

    // ---------------------------------------------------------------- current object

    /** The form, subroutine or event sheet of the selected tab, or null. */
    public Object getCurrentObject()
    {
        // Null when no tab is selected or the selected tab holds none of the three editor kinds.
        Component c = tabs.getSelectedComponent();
        if (c instanceof FormEditor)
            return ((FormEditor)c).getDeAnzaForm();
        if (c instanceof SubroutineEditor)
            return ((SubroutineEditor)c).getSubroutine();
        if (c instanceof EventSheetEditor)
            return ((EventSheetEditor)c).getEventSheetHolder();
        return null;
    }

    /** Selects the tab of an opened object, opening it if needed. */
    public void setCurrentObject(Object data)
    {
        if (data instanceof DeAnzaForm)
            addForm((DeAnzaForm)data);
        else if (data instanceof Subroutine)
            addSubroutine((Subroutine)data);
        else if (data instanceof EventSheetHolder)
            addEventSheet((EventSheetHolder)data);
    }

    public void stateChanged(ChangeEvent e)
    {
        activate();
    }

    /** Activates the editor of the selected tab. */
    public void activate()
    {
        Component c = tabs.getSelectedComponent();
        if (c instanceof FormEditor)
            ((FormEditor)c).activate();
        else if (c instanceof SubroutineEditor)
            ((SubroutineEditor)c).activate();
        else if (c instanceof EventSheetEditor)
            ((EventSheetEditor)c).activate();
        updateActions();
    }

    private void updateActions()
    {
        // Example: with a subroutine tab selected and no run, Save, Close and Print are enabled
        // but Run and Run in Browser are not, since the current object is not a form.
        boolean any = tabs.getTabCount() > 0;
        boolean running = testFrame != null;
        enable("New", !running);
        enable("Open", !running);
        enable("Save", any && !running);
        enable("Save As", any && !running);
        enable("Close", any);
        enable("Print", any);
        enable("Run in Browser", getCurrentObject() instanceof DeAnzaForm && !running);
        enable("Run", getCurrentObject() instanceof DeAnzaForm && !running);
        enable("Stop", running);
        enable("Search and Replace", !running);
        enable("Fast Find", !running);
        enable("Find Again", !running && findReplace != null);
        // Break is offered only while a run is going, not paused and with no step pending
        // (stepDepth of zero or more means a step is waiting for its line).
        boolean paused = pause != null;
        enable("Break", running && !paused && stepDepth < 0);
        enable("Continue", paused);
        enable("Step Into", paused);
        enable("Step Over", paused);
        enable("Step Up", paused);
    }

    private void enable(String name, boolean enabled)
    {
        // Names with no registered action are skipped, so a missing action never throws here.
        if (actionManager.getAction(name) != null)
            actionManager.getAction(name).setEnabled(enabled);
    }

    // ---------------------------------------------------------------- commands

    public void actionPerformed(ActionEvent e)
    {
        // Some commands are matched by literal strings, others by the constants of
        // CfcEditorActionConstants. Break and Step Into both resume with Integer.MAX_VALUE: when
        // the run is not paused that only sets stepDepth, so the next line signalled pauses.
        String cmd = e.getActionCommand();
        try
        {
            if ("new-command".equals(cmd))
                newObject();
            else if ("open-command".equals(cmd))
                openObject();
            else if ("save-command".equals(cmd))
                saveCurrent();
            else if (CMD_ACTION_SAVEAS.equals(cmd))
                saveAsCurrent();
            else if (CMD_ACTION_CLOSE.equals(cmd))
                removeCurrent();
            else if (CMD_ACTION_RUN.equals(cmd))
                handleRunAction();
            else if (CMD_ACTION_STOP.equals(cmd))
                handleStopAction();
            else if (CMD_ACTION_BREAK.equals(cmd))
                resume(Integer.MAX_VALUE);
            else if (CMD_ACTION_CONTINUE.equals(cmd))
                resume(-1);
            else if (CMD_ACTION_STEP_INTO.equals(cmd))
                resume(Integer.MAX_VALUE);
            else if (CMD_ACTION_STEP_OVER.equals(cmd))
                resume(pausedDepth);
            else if (CMD_ACTION_STEP_UP.equals(cmd))
                resume(pausedDepth - 1);
            else if (CMD_ACTION_CLEAR_BREAKPOINTS.equals(cmd))
                clearAllBreakpoints();
            else if (CMD_ACTION_FIND.equals(cmd))
                showFindReplace();
            else if (CMD_ACTION_FAST_FIND.equals(cmd))
                showFastFind();
            else if (CMD_ACTION_FIND_AGAIN.equals(cmd) && findReplace != null)
                findReplace.setVisible(true);
            else if (CMD_ACTION_COMPARE_FORMS.equals(cmd))
                FormsSelection.showFormSelectionDialog(this);
            else if ("print-command".equals(cmd))
                printCurrent();
            else if (CMD_ACTION_RUN_BROWSER.equals(cmd))
                runInBrowser();
            else if ("help-command".equals(cmd))
                showHelp();
            else if ("about-command".equals(cmd))
                new AboutDialog((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this)).setVisible(true);
        }
        catch (Exception ex)
        {
            // Every exception from a command is logged and shown here instead of reaching the
            // event dispatch thread.
            showException(ex);
        }
    }

    /**
     * Order matters: index 0 is the default choice in both kind dialogs and the fallback of
     * createObject; 1 and 2 are tested by index throughout.
     */
    private static final String[] KINDS = { "Form", "Event Sheet", "Subroutine" };

    /** Asks for the kind and name of a new object, creates it and opens it in its editor. */
    private void newObject() throws Exception
    {
        String kind = (String)JOptionPane.showInputDialog(this, "Kind of the new object:", "New",
                JOptionPane.QUESTION_MESSAGE, null, KINDS, KINDS[0]);
        // Null when the user cancels the choice.
        if (kind == null)
            return;
        // Inside the Designer the panel hands creation over to it; otherwise it asks for a name
        // itself below.
        Buildtime designer = (Buildtime)SwingUtilities.getAncestorOfClass(Buildtime.class, this);
        if (designer != null)
        {
            // inside the Designer: its New (name dialog, object factory, object tree)
            designer.newObject(KINDS[1].equals(kind) ? EventSheetHolder.class
                    : KINDS[2].equals(kind) ? Subroutine.class : DeAnzaForm.class);
            return;
        }
        String name = JOptionPane.showInputDialog(this, "Name of the new " + kind.toLowerCase() + ":", "New",
                JOptionPane.QUESTION_MESSAGE);
        // A cancelled or blank name creates nothing; names are trimmed, e.g. "  Order " becomes
        // "Order".
        if (name != null && name.trim().length() > 0)
            setCurrentObject(createObject(kind, name.trim()));
    }

    /** A new, not yet saved form, event sheet or subroutine (by the kind's name) of the given name. */
    public static Categorical createObject(String kind, String name)
    {
        // Any kind other than the event-sheet and subroutine names becomes a form.
        ServerImpl server = ServerImpl.getDefaultServer();
        if (KINDS[1].equals(kind))
            return server.getEventSheetManager().createEventSheetHolder(name);
        if (KINDS[2].equals(kind))
            return server.getSubroutineManager().createSubroutine(name);
        return server.getFormManager().createForm(name);
    }

    /** Lets the user pick a stored form, event sheet or subroutine and opens it. */
    private void openObject() throws Exception
    {
        String kind = (String)JOptionPane.showInputDialog(this, "Kind of object to open:", "Open",
                JOptionPane.QUESTION_MESSAGE, null, KINDS, KINDS[0]);
        if (kind == null)
            return;
        ServerImpl server = ServerImpl.getDefaultServer();
        List objects;
        if (KINDS[1].equals(kind))
            objects = server.getEventSheetManager().getObjects(new EventSheetHolderFilter(server));
        else if (KINDS[2].equals(kind))
            objects = server.getSubroutineManager().getObjects(new SubroutineFilter(server));
        else
            objects = server.getFormManager().getObjects(new FormFilter(server));
        // The list itself is used only for this emptiness check.
        if (objects.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "There is no " + kind.toLowerCase() + " to open.", "Open",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // the loaded objects are in their manager's cache, which the selector lists
        DlgKeyedSelector dlg = new DlgKeyedSelector(this, KINDS[1].equals(kind) ? EventSheetHolder.class
                : KINDS[2].equals(kind) ? Subroutine.class : DeAnzaForm.class);
        // Confirming without a selection opens nothing; the dialog is disposed either way.
        if (dlg.showDialog() && dlg.getResult() != null)
            setCurrentObject(dlg.getResult());
        dlg.dispose();
    }

    /** Saves the current object under another name, as a new object that is then opened. */
    private void saveAsCurrent() throws Exception
    {
        Object current = getCurrentObject();
        // Returns when no tab is selected, since getCurrentObject then gives null.
        if (!(current instanceof Keyed))
            return;
        Buildtime designer = (Buildtime)SwingUtilities.getAncestorOfClass(Buildtime.class, this);
        if (designer != null)
        {
            // inside the Designer: its Save As (name dialog, object factory, object tree)
            updateCurrent();
            // The editor's changes were written into the object just before, so the Designer
            // copies the current content.
            designer.saveAs((Keyed)current);
            return;
        }
        String name = (String)JOptionPane.showInputDialog(this, "New name:", "Save As", JOptionPane.QUESTION_MESSAGE,
                null, null, ((Keyed)current).getName());
        // Cancel, a blank name or the current name (after trimming, so " Order " equals "Order")
        // ends without saving anything.
        if (name == null || name.trim().length() == 0 || name.trim().equals(((Keyed)current).getName()))
            return;
        // Writes the editor's changes first so the copy gets them too; the original object itself
        // is not saved.
        updateCurrent();
        Categorical copy;
        if (current instanceof DeAnzaForm)
        {
            // The new object gets the current object's content through its setter.
            copy = createObject(KINDS[0], name.trim());
            ((DeAnzaForm)copy).setForm(((DeAnzaForm)current).getForm());
        }
        else if (current instanceof EventSheetHolder)
        {
            copy = createObject(KINDS[1], name.trim());
            ((EventSheetHolder)copy).setEventSheet(((EventSheetHolder)current).getEventSheet());
        }
        else
        {
            copy = createObject(KINDS[2], name.trim());
            ((Subroutine)copy).setSubroutine(((Subroutine)current).getSubroutine());
        }
        // The copy is saved first and only then opened in its own tab; the original's tab stays
        // open.
        save(copy);
        setCurrentObject(copy);
    }

    /** Prints the scripts of the current form, event sheet or subroutine. */
    private void printCurrent() throws Exception
    {
        // Writes pending edits first so the printout matches what the editor shows.
        updateCurrent();
        Object current = getCurrentObject();
        if (current instanceof DeAnzaForm)
            new ScriptPrinter((DeAnzaForm)current).print();
        else if (current instanceof EventSheetHolder)
            new ScriptPrinter((EventSheetHolder)current).print();
        else if (current instanceof Subroutine)
            new ScriptPrinter((Subroutine)current).print();
    }

    /** Runs the current form in the browser of the web client, when one can be driven (Internet Explorer on Windows). */
    private void runInBrowser()
    {
        // Stays null when construction fails with a LinkageError; other exceptions propagate to
        // actionPerformed's handler.
        WebTester tester = null;
        try
        {
            tester = new WebTester(this, ServerImpl.getDefaultServer());
        }
        catch (LinkageError e)
        {
            // the browser is driven over the Windows COM bridge, whose native library is missing here
            EventLog.logException(e, this, "runInBrowser()");
        }
        // Both a missing tester and one that reports no browser lead to the same message.
        if (tester != null && tester.isAvailable())
            tester.startDebugging();
        else
            JOptionPane.showMessageDialog(this, "No browser can be driven on this machine.", "Run in Browser",
                    JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows the API documentation in a help window. */
    private void showHelp()
    {
        // The help window is built once; later calls only show it again and bring it to the front.
        if (helpFrame == null)
        {
            helpFrame = new JFrame("Help");
            helpFrame.getContentPane().add(new JDICApiBrowser());
            helpFrame.setSize(800, 600);
            helpFrame.setLocationRelativeTo(this);
        }
        helpFrame.setVisible(true);
        helpFrame.toFront();
    }

    /** Writes the changes of the selected tab's editor into its object. */
    private void updateCurrent()
    {
        // Each editor kind has its own way to write back; any other selected component is left as
        // is.
        Component c = tabs.getSelectedComponent();
        if (c instanceof FormEditor)
            ((FormEditor)c).updateForm();
        else if (c instanceof EventSheetEditor)
            ((EventSheetEditor)c).updateEventSheet();
        else if (c instanceof SubroutineEditor)
            ((SubroutineEditor)c).getScriptEditor().updateScript();
    }

    /** Saves the object of the selected tab with the changes of its editor. */
    private void saveCurrent() throws Exception
    {
        updateCurrent();
        Object current = getCurrentObject();
        if (current instanceof Categorical)
        {
            // The finally block restores the cursor even when the save throws; the exception then
            // reaches actionPerformed's handler.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                save((Categorical)current);
            }
            finally
            {
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Saves the object through the Designer (signature, privilege, the tree's counts) when this
     * editor is inside it, else by itself.
     */
    private void save(Categorical object) throws Exception
    {
        // Checked on each save, since the panel may be placed in or out of the Designer.
        if (SwingUtilities.getAncestorOfClass(Buildtime.class, this) != null)
            Buildtime.save(object);
        else
            object.SaveWithCUDSupport(null, null);
    }

    /**
     * Runs the current form in a test window, with the forms and subroutines open in the editor
     * as they are now (saved or not).
     */
    private void handleRunAction() throws Exception
    {
        // A second Run during a run is ignored, and so is Run when the selected tab is not a form.
        if (testFrame != null || !(getCurrentObject() instanceof DeAnzaForm))
            return;
        DeAnzaForm form = (DeAnzaForm)getCurrentObject();
        ServerImpl server = ServerImpl.getDefaultServer();
        testFrame = new TestFrame(this, server);
        testFrame.setTitle(form.getName());
        testEnvironment = new FormEnvironment(server, testFrame, this, true, this, null, null);
        testFrame.setEnvironment(testEnvironment);
        List dforms = new ArrayList();
        // Every open form goes in, in opening order, not only the current one; event sheets are
        // not passed to the test window.
        for (Iterator i = forms.values().iterator(); i.hasNext();)
            dforms.add(ManagerSupport.getData(((FormEditor)i.next()).getDeAnzaForm()));
        testFrame.installForms(dforms);
        List dsubs = new ArrayList();
        for (Iterator i = subroutines.values().iterator(); i.hasNext();)
            dsubs.add(ManagerSupport.getData(((SubroutineEditor)i.next()).getSubroutine()));
        testFrame.installSubroutines(dsubs);
        // All editors leave design mode before the test window appears.
        setDesignMode(false);
        testFrame.setSize(800, 600);
        testFrame.setLocationRelativeTo(this);
        testFrame.setVisible(true);
        // The form is shown only once the frame is visible.
        testEnvironment.showAsForm(form);
        // Now Stop is enabled while New, Open, Save and Run are disabled.
        updateActions();
    }

    /** Ends the test run: closes the test window and goes back to design mode. */
    public void handleStopAction()
    {
        // Leaves any pending pause first, so the paused script's nested loop returns before its
        // environment shuts down; -1 also cancels a pending step.
        resume(-1);
        if (testEnvironment != null)
        {
            // The field is cleared before shutdown, so a call back into this method during
            // shutdown finds nothing left to shut down.
            FormEnvironment env = testEnvironment;
            testEnvironment = null;
            env.shutdown();
        }
        finishStopAction();
    }

    /** The test window or browser has shut down: back to design mode. */
    public void finishStopAction()
    {
        if (testFrame != null)
        {
            // Same order as above: clear the field, then dispose, so a nested call does not
            // dispose the frame twice.
            TestFrame frame = testFrame;
            testFrame = null;
            frame.dispose();
        }
        // Runs even when no run was on, which makes Stop harmless in design mode.
        setDesignMode(true);
        updateActions();
    }

    private void setDesignMode(boolean mode)
    {
        for (Iterator i = forms.values().iterator(); i.hasNext();)
            ((FormEditor)i.next()).setDesignMode(mode);
        for (Iterator i = subroutines.values().iterator(); i.hasNext();)
            ((SubroutineEditor)i.next()).setDesignMode(mode);
        for (Iterator i = eventSheets.values().iterator(); i.hasNext();)
            ((EventSheetEditor)i.next()).setDesignMode(mode);
    }

    /** Ends a run and lets go of the editors when the designer closes. */
    public void handleExit()
    {
        // Any run is stopped before the editors close. The tabs are then dropped directly, not
        // through removeCurrent, so the owner is not disposed from here.
        handleStopAction();
        for (Iterator i = forms.values().iterator(); i.hasNext();)
            ((FormEditor)i.next()).close();
        for (Iterator i = subroutines.values().iterator(); i.hasNext();)
            ((SubroutineEditor)i.next()).close();
        for (Iterator i = eventSheets.values().iterator(); i.hasNext();)
            ((EventSheetEditor)i.next()).close();
        forms.clear();
        subroutines.clear();
        eventSheets.clear();
        tabs.removeAll();
        // From here on the panel no longer receives designer commands.
        actionManager.removeActionListener(this);
    }

    /** While an expression of the debugger is evaluated the panel shows a busy cursor. */
    public void setEvaluating(boolean evaluating)
    {
        this.evaluating = evaluating;
        setCursor(evaluating ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    public boolean isEvaluating()
    {
        return evaluating;
    }

    private void showFindReplace()
    {
        // One dialog is reused. It is given the names of the open forms only, and the current
        // object's name or null; once it exists, Find Again is enabled.
        if (findReplace == null)
            findReplace = new FindReplace(this);
        Object current = getCurrentObject();
        findReplace.show(this, forms.keySet().toArray(), current instanceof Keyed ? ((Keyed)current).getName() : null);
        updateActions();
    }

    private void showFastFind()
    {
        if (fastFind == null)
            fastFind = new FastFind(this);
        fastFind.show(this);
    }

    // ---------------------------------------------------------------- for find and replace

    public List getCachedCompatibilityForms()
    {
        // Copies of everything in the site cache, not only the objects opened here.
        return new ArrayList(ServerImpl.getDefaultServer().getSiteCache().getFormCache().values());
    }

    public List getCachedSubroutines()
    {
        return new ArrayList(ServerImpl.getDefaultServer().getSiteCache().getSubroutineCache().values());
    }

    public List getCachedEventSheets()
    {
        return new ArrayList(ServerImpl.getDefaultServer().getSiteCache().getEventSheetCache().values());
    }

    /** The form of the given name: the opened one, else the stored one (opened when asked). */
    public DeAnzaForm getForm(String name, boolean open)
    {
        // An open editor wins, so its in-editor object is returned, edited or not.
        FormEditor editor = getFormEditor(name);
        if (editor != null)
            return editor.getDeAnzaForm();
        try
        {
            // Opened in a tab only when found and asked for; any failure is logged and gives null.
            DeAnzaForm form = (DeAnzaForm)ServerImpl.getDefaultServer().getFormManager().getObject(name);
            if (form != null && open)
                addForm(form);
            return form;
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "getForm(" + name + ")");
            return null;
        }
    }

    public FormEditor getFormEditor(String name)
    {
        return (FormEditor)forms.get(name);
    }

    public EventSheetEditor getEventSheetEditor(String name)
    {
        return (EventSheetEditor)eventSheets.get(name);
    }

    public boolean isSubroutineLoaded(String name)
    {
        return subroutines.containsKey(name);
    }

    public ScriptEditor getSubroutineScriptEditor(String name)
    {
        SubroutineEditor editor = (SubroutineEditor)subroutines.get(name);
        return editor != null ? editor.getScriptEditor() : null;
    }

    /** The script editor of the current form, set to the control of the given index. */
    public ScriptEditor getComponentScriptEditor(int controlIndex)
    {
        // Null unless the selected tab is a form.
        Component c = tabs.getSelectedComponent();
        return c instanceof FormEditor ? ((FormEditor)c).getComponentScriptEditor(controlIndex) : null;
    }

    // ---------------------------------------------------------------- debugger

    /**
     * A line of a script of the test run is about to run: the watch expressions of its scope are
     * computed, and the run pauses (the designer goes on) at a breakpoint, an expression that asks
     * for it, or the next step.
     */
    public void signal(CommandEvent event)
    {
        // Only line updates from a DsDebugContext count, and none while already paused, so pauses
        // never nest.
        if (event.getType() != CommandEvent.LINE_UPDATED || !(event.getSource() instanceof DsDebugContext)
                || pause != null)
            return;
        DsDebugContext context = (DsDebugContext)event.getSource();
        int line = ((SimpleNode)event.getArg()).beginLine;
        // Watch expressions are computed at every line, even when the run does not stop.
        boolean stop = expressionModel.compute(context);
        // Pauses when a watch expression asks for it, the depth is within the pending step, or a
        // breakpoint is set. Example: Step Over at depth 2 sets stepDepth 2, so lines at depth 3
        // inside a called function run through and the next line at depth 2 or less pauses.
        if (stop || context.getEvalDepth() <= stepDepth || isBreakpoint(context.getScriptSource(), line))
        {
            // The step is used up, so the run goes on freely after the next resume unless a new
            // step is asked for.
            stepDepth = -1;
            pausedDepth = context.getEvalDepth();
            // The variables view is rebuilt for this context and brought to the front.
            variablesView.setViewportView(new JTreeTable(new VariableModel(context, false)));
            debugViews.setSelectedComponent(variablesView);
            // entering a SecondaryLoop blocks this call but keeps dispatching events, so the
            // designer stays usable while the script waits; resume exits it.
            pause = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            // A local copy because resume clears the field before calling exit.
            SecondaryLoop loop = pause;
            owner.setStatusLine("Paused at line " + line + " of " + context.getScriptSource());
            updateActions();
            // Returns only after resume has called exit on this loop.
            loop.enter();
        }
    }

    /** Goes on with the paused run, to stop again at the first line of at most the given depth. */
    private void resume(int depth)
    {
        // Set before the loop is left, so the next signalled line already sees the new depth.
        stepDepth = depth;
        if (pause != null)
        {
            SecondaryLoop loop = pause;
            pause = null;
            loop.exit();
        }
        // Runs even when nothing was paused, e.g. for Break during a run.
        updateActions();
    }

    /** Whether a breakpoint is set on the line of the script ("/form/form/control/event/..." or "/subroutine/name..."). */
    private boolean isBreakpoint(Object source, int line)
    {
        if (!(source instanceof URL))
            return false;
        // Example: a path "/form/Order/btnSave/click.pnut" loses ".pnut" and its leading slash and
        // splits into ["form", "Order", "btnSave", "click"].
        String[] path = ((URL)source).getPath().replaceFirst("\\.pnut$", "").substring(1).split("/");
        // A subroutine is looked up by name, with the line given as both bounds.
        if (path[0].equals("subroutine") && path.length > 1)
            return BreakpointModel.hasBreakpoint(path[1], line, line);
        // Form scripts need at least four segments and an open editor for the form; anything else
        // has no breakpoint.
        FormEditor editor = path[0].equals("form") && path.length > 3 ? getFormEditor(path[1]) : null;
        if (editor == null)
            return false;
        // A control segment equal to the form's name means the form itself; a control not found
        // gives false.
        CComponent component = path[2].equals(path[1]) ? editor.getForm() : editor.getForm().findNamedControl(path[2]);
        return component != null && BreakpointModel.hasBreakpoint(component, path[3], line, line);
    }

    /** Shows a watch expression (a new one for null) in the expression panel; a new one with a script is added. */
    private void editExpression(Expression expression)
    {
        // An existing expression is edited in place; null stands for a new one that is only added
        // below.
        Expression edited = expression != null ? expression : new Expression(this, expressionModel);
        ExpressionPanel panel = new ExpressionPanel();
        panel.setExpression(edited);
        JOptionPane.showMessageDialog(this, panel, "Watch Expression", JOptionPane.PLAIN_MESSAGE);
        // A new expression is kept only when its text is not blank, e.g. "  " is dropped.
        if (expression == null && edited.getExpression() != null && edited.getExpression().trim().length() > 0)
            expressionModel.addExpression(edited);
    }

    // ---------------------------------------------------------------- IDebugSupport
    // the breakpoints are kept by the breakpoint model (form/control/event, subroutine, event sheet)

    public ArrayList getBreakpoints(CComponent component, String event)
    {
        // All breakpoint queries and updates delegate to BreakpointModel's static store.
        return BreakpointModel.getBreakpoints(component, event);
    }

    public ArrayList getBreakpoints(String subroutineName)
    {
        return BreakpointModel.getBreakpoints(subroutineName);
    }

    public ArrayList getBreakpoints(EventDefinition eventDefinition)
    {
        return BreakpointModel.getBreakpoints(eventDefinition);
    }

    public void setBreakpoints(CComponent component, String event, ArrayList breakpoints)
    {
        BreakpointModel.setBreakpoints(component, event, breakpoints);
    }

    public void setBreakpoints(EventDefinition eventDefinition, ArrayList breakpoints)
    {
        BreakpointModel.setBreakpoints(eventDefinition, breakpoints);
    }

    public void setBreakpoints(String subroutineName, ArrayList breakpoints)
    {
        BreakpointModel.setBreakpoints(subroutineName, breakpoints);
    }

    private void clearAllBreakpoints()
    {
        // Clears the stored breakpoints, then the marks in every open editor.
        BreakpointModel.clearAllBreakpoints();
        for (Iterator i = subroutines.values().iterator(); i.hasNext();)
            ((SubroutineEditor)i.next()).getScriptEditor().clearAllBreakpoints();
        for (Iterator i = eventSheets.values().iterator(); i.hasNext();)
            ((EventSheetEditor)i.next()).getScriptEditor().clearAllBreakpoints();
        for (Iterator i = forms.values().iterator(); i.hasNext();)
            ((FormEditor)i.next()).getScriptEditor(false).clearAllBreakpoints();
    }

    public void showException(Exception e)
    {
        // Logged and then shown; a null message falls back to the exception's toString.
        EventLog.dispatchException(e, this, "showException");
        JOptionPane.showMessageDialog(this, e.getMessage() != null ? e.getMessage() : e.toString(), "Form Designer",
                JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the API help page of the class (at the method) in a help window. */
    public void showMethodHelp(Class cls, String method)
    {
        // The API help window is created lazily once and reused for every later request.
        if (apiBrowser == null)
        {
            apiBrowser = new ApiBrowser(null, 0);
            apiFrame = new javax.swing.JFrame("API Help");
            apiFrame.getContentPane().add(apiBrowser);
            apiFrame.setSize(800, 600);
        }
        apiBrowser.displayMethodHelp(cls, method);
        apiFrame.setVisible(true);
        apiFrame.toFront();
    }
}
