/*
 * Runs a resumable text search, with optional replace, across the script text of forms, event
 * sheets and subroutines held by an EditorPanel. setupSearch builds a scope list, and find walks
 * it with three cursors kept in fields (item, control or event definition, and event script), so
 * each Find Next resumes after the last hit. Each item is opened in the editor when needed, its
 * stored scripts are prescreened with findSubstring, and the real match is located and selected
 * through a ScriptEditor by findInEditor, which records the outcome in searchFound. replace and
 * replaceAll rewrite the selection through smartFormat and then call find again to move on. Items
 * opened only for the search are closed again when they hold no match.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Find and replace dialog that can search multiple kinds of items like
 * EventSheets, Forms and Subroutines.
 */
public class FindReplace extends JBaseDialog implements ActionListener, DocumentListener
{

  final static String title = "Global Search and Replace";

  final static String findLabel = "Find:";
  final static String replaceLabel = "Replace:";
  /**
   * Action commands for the scope radio buttons and the Choose button; actionPerformed dispatches
   * on the source object, not on these strings.
   */
  final static String CACHED_OBJECTS = "cache";
  final static String SELECTED_FORM = "form";
  final static String WORKING_SET = "set";
  final static String CHOOSE = "choose";

  // what was the last result
  //
  private boolean searchFound;

  // Whether we are in the middle of a search or replace.
  //
  private boolean searching;
  private boolean replacing;

  private JButton findButton;
  private JButton replaceButton;
  private JButton replaceAllButton;
  private JButton startOverButton;
  private JButton cancelButton;
  private JButton chooseButton;

  private JTextField searchField;
  private JTextField replaceField;

  private JCheckBox wholeWord;
  private JCheckBox ignoreCase;

  private ButtonGroup filterButtons;
  private JComboBox formList;
  private JTextField workingSet;

  private JRadioButton cacheBtn;
  private JRadioButton formBtn;
  private JRadioButton setBtn;

  private EditorPanel editor;
  private WorkingSetSelector wsSelector = null;

  private WorkingSetDefinition currentWSD = null;

  /**
   * Ordered scope built by setupSearch; an empty list is the signal for find to rebuild it and
   * rewind every cursor, so clearing it restarts the search.
   */
  private ArrayList searchItems = new ArrayList();
  /**
   * Resume cursor into searchItems; once it equals the list size, further Find Next calls do
   * nothing until the list is cleared.
   */
  private int searchItemIndex = 0;
  /**
   * For a form, the index into its getAllControls list, also passed to getComponentScriptEditor;
   * for an event sheet, the index into its flattened event definitions.
   */
  private int controlIndex = 0;
  /**
   * Index into the current control's getEvents array, reset to 0 for each new control.
   */
  private int scriptIndex = 0;

  /**
   * Script editor holding the latest match; replace works on its selection.
   */
  private ScriptEditor se = null;
  /**
   * Event last loaded into se for the current control, so setComponentEvent runs only when the
   * event changes.
   */
  private String lastEvent = null;

  /**
   * Set when getForm, getEventSheet or handleSubroutine opened the item itself, which tells the
   * handler to close it again after a full pass with no hit.
   */
  boolean loadedForm = false;
  boolean loadedSubroutine = false;
  boolean loadedEventSheet = false;

  /**
   * Uses the component as owner when it is a Frame, otherwise its nearest enclosing Frame, and
   * always requests a modal dialog.
   */
  public FindReplace(Component component)
  {
    this( (component instanceof Frame) ? (Frame) component : (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
        component), true);
  }

  // all the work needs to be done here.
  //
  private FindReplace(Frame frame, boolean modal)
  {
    super(frame, title, modal);

    makeDialog();
    // The selector is built once here and reused by every chooseWorkingSet call.
    wsSelector = new WorkingSetSelector(this);
  }

  /**
   * Prepares the dialog for a fresh search over the given editor: list fills the form combo box
   * and name, when non-null, preselects one entry and the Form scope. All cursors and loaded flags
   * are reset, so nothing carries over from a previous showing.
   */
  public void show(EditorPanel editor, Object[] list, String name)
  {
    this.editor = editor;

    getRootPane().setDefaultButton(findButton);

    replaceField.setText("");
    searchField.selectAll();
    searchField.requestFocus();

    formList.removeAllItems();

    // A null list is treated as empty, which disables the Form scope below.
    if (list == null)
    {
      list = new Object[0];
    }
    for (int i = 0; i < list.length; i++)
    {
      formList.addItem(list[i]);
    }

    // With a name but an empty list, the Form scope chosen here is switched back to the cached
    // scope a few lines later.
    if (name != null)
    {
      formList.setSelectedItem(name);
      formBtn.setSelected(true);
    }

    if (list.length > 0)
    {
      formBtn.setEnabled(true);
    } else
    {
      if (formBtn.isSelected())
      {
        cacheBtn.setSelected(true);
      }
      formBtn.setEnabled(false);
    }

    searchItems.clear();
    searchItemIndex = 0;
    controlIndex = 0;
    scriptIndex = 0;
    lastEvent = null;
    loadedForm = false;
    loadedSubroutine = false;
    loadedEventSheet = false;

    // Find Next and Replace All are enabled here when the field still holds text from a previous
    // use, since unchanged text fires no document event.
    if (getSearchString().length() > 0)
    {
      findButton.setEnabled(true);
      replaceAllButton.setEnabled(true);
    }

    setVisible(true);
  }

  /**
   * Shows the working-set selector and adopts its choice. The Working Set button is enabled only
   * while a definition is held, which keeps currentWSD non-null whenever setupSearch reads it;
   * with no choice the scope falls back to the cached objects.
   */
  private void chooseWorkingSet()
  {
    wsSelector.setLocationRelativeTo(this);
    wsSelector.show();

    currentWSD = wsSelector.getSelectedWorkingSetDefinition();

    if (currentWSD != null)
    {
      workingSet.setText(currentWSD.getName());
      setBtn.setSelected(true);
      setBtn.setEnabled(true);
    } else
    {
      workingSet.setText("");
      setBtn.setEnabled(false);
      cacheBtn.setSelected(true);
    }
  }

  /**
   * Create the collection of items to search;
   */
  private void setupSearch()
  {
    // Always starts from an empty list; with no editor the scope stays empty and find reports
    // nothing.
    searchItems.clear();
    if (editor == null) return;
    if (cacheBtn.isSelected())
    {
      // Order is forms, then subroutines, then event sheets, and matches are visited in that
      // order.
      List forms = editor.getCachedCompatibilityForms();
      List subs = editor.getCachedSubroutines();
      List eventSheets = editor.getCachedEventSheets();

      searchItems.addAll(forms);
      searchItems.addAll(subs);
      searchItems.addAll(eventSheets);
    } 
    else if (formBtn.isSelected())
    {
      // Exactly one item: the form named in the combo box, fetched through the editor.
      String name = (String) formList.getSelectedItem();
      searchItems.add(editor.getForm(name, false));
    } 
    else if (setBtn.isSelected())
    {
      // Each kind enabled in the working set adds the cached items whose name and category both
      // pass satisfies, in the order forms, event sheets, subroutines.
      List queue = null;
      if (currentWSD.forms)
      {
        queue = editor.getCachedCompatibilityForms();
        for (int i = 0; i < queue.size(); i++)
        {
          DeAnzaForm item = (DeAnzaForm) queue.get(i);
          if (satisfies(item.getName(), currentWSD.formNameConstraint, currentWSD.formNameValue))
          {
            if (satisfies(item.getCategory(), currentWSD.formCategoryConstraint, currentWSD.formCategoryValue))
            {
              searchItems.add(item);
            }
          }
        }
      }
      if (currentWSD.eventSheets)
      {
        queue = editor.getCachedEventSheets();
        for (int i = 0; i < queue.size(); i++)
        {
          EventSheetHolder item = (EventSheetHolder) queue.get(i);
          if (satisfies(item.getName(), currentWSD.eventSheetNameConstraint, currentWSD.eventSheetNameValue))
          {
            if (satisfies(item.getCategory(), currentWSD.eventSheetCategoryConstraint, currentWSD.eventSheetCategoryValue))
            {
              searchItems.add(item);
            }
          }
        }
      }
      if (currentWSD.subroutines)
      {
        queue = editor.getCachedSubroutines();
        for (int i = 0; i < queue.size(); i++)
        {
          Subroutine item = (Subroutine) queue.get(i);
          if (satisfies(item.getName(), currentWSD.subroutineNameConstraint, currentWSD.subroutineNameValue))
          {
            if (satisfies(item.getCategory(), currentWSD.subroutineCategoryConstraint, currentWSD.subroutineCategoryValue))
            {
              searchItems.add(item);
            }
          }
        }
      }
    }
  }

  /**
   * Tests one name or category against a working-set rule: 0 accepts anything, 1 needs equality, 2
   * a prefix, 3 a substring, and any other code rejects. A null itemValue fails rules 1 to 3. For
   * example, "PumpStatus" passes rule 2 with "Pump" and rule 3 with "Status" but fails rule 1 with
   * "Pump".
   */
  private boolean satisfies(String itemValue, int nameConstraint, String nameValue)
  {
    boolean satisFied = false;

    // 0: any value, 1: equals, 2: starts with, 3: contains
    switch (nameConstraint)
    {
      case 0:
        satisFied = true;
        break;
      case 1:
        satisFied = nameValue.equals(itemValue);
        break;
      case 2:
        if (itemValue != null)
        {
          satisFied = itemValue.startsWith(nameValue);
        }
        break;
      case 3:
        if (itemValue != null)
        {
          satisFied = (itemValue.indexOf(nameValue) != -1);
        }
        break;
    }
    return satisFied;
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // Search
  //
  // ///////////////////////////////////////////////////////////////////////////

  protected void find(boolean enable)
  {
    // Advances to the next match from the saved cursors. The buttons are disabled while it runs,
    // and enable decides whether they come back on; replaceAll passes false so they stay off
    // through its loop.
    findButton.setEnabled(false);
    replaceAllButton.setEnabled(false);

    // An empty scope means a new search: rebuild it and rewind every cursor and flag.
    if (searchItems.size() == 0)
    {
      setupSearch();
      searchItemIndex = 0;
      controlIndex = 0;
      scriptIndex = 0;
      searchFound = false;
      searching = false;
      lastEvent = null;
      loadedForm = false;
      loadedSubroutine = false;
      loadedEventSheet = false;
    }

    // Each handler returns with searchFound set and the cursors left on the hit, so the next call
    // resumes inside the same item; on a miss the inner cursor and loaded flag are reset before
    // moving on.
    while (searchItemIndex < searchItems.size())
    {
      // Items of any other type are skipped.
      Object item = searchItems.get(searchItemIndex);

      if (item instanceof DeAnzaForm)
      {
        handleForm((DeAnzaForm) item);
        if (searchFound)
        {
          if (enable)
          {
            findButton.setEnabled(true);
            replaceAllButton.setEnabled(true);
          }
          return;
        } else
        {
          controlIndex = 0;
          loadedForm = false;
        }
      } else if (item instanceof EventSheetHolder)
      {
        handleEventSheet((EventSheetHolder) item);
        if (searchFound)
        {
          if (enable)
          {
            findButton.setEnabled(true);
            replaceAllButton.setEnabled(true);
          }
          return;
        } else
        {
          controlIndex = 0;
          loadedEventSheet = false;
        }
      } else if (item instanceof Subroutine)
      {
        handleSubroutine((Subroutine) item);
        if (searchFound)
        {
          if (enable)
          {
            findButton.setEnabled(true);
            replaceAllButton.setEnabled(true);
          }
          return;
        } else
        {
          loadedSubroutine = false;
        }
      }
      searchItemIndex++;
    }

    // Reached only after every remaining item was scanned without a hit; searchItemIndex now
    // equals the list size.
    if (enable)
    {
      findButton.setEnabled(true);
      replaceAllButton.setEnabled(true);
    }
  }

  /**
   * Returns the Form shown by the item's form editor, opening the form first and setting
   * loadedForm when no editor exists for its name. addForm is called in both branches; null comes
   * back when there is no EditorPanel or the editor still cannot be found.
   */
  private Form getForm(DeAnzaForm formWrapper)
  {
    Form f = null;

    if (editor != null)
    {
      FormEditor formEditor = editor.getFormEditor(formWrapper.getName());
      if (formEditor == null)
      {
        editor.addForm(formWrapper);
        formEditor = editor.getFormEditor(formWrapper.getName());
        loadedForm = true;
      } else
      {
        editor.addForm(formWrapper);
      }
      if (formEditor != null)
      {
        f = formEditor.getForm();
      }
    }
    return f;
  }

  protected void handleForm(DeAnzaForm formWrapper)
  {
    Form form = getForm(formWrapper);

    if (form != null)
    {

      // Resumes at controlIndex; after each control the event cursor and lastEvent are reset so
      // the next control starts at its first event.
      List controls = form.getAllControls();
      CComponent control;

      while (controlIndex < controls.size())
      {
        control = (CComponent) controls.get(controlIndex);
        handleComponent(control);
        if (searchFound) return;
        scriptIndex = 0;
        controlIndex++;
        lastEvent = null;
      }

      // A form opened only for this search is closed once it yields no match, but only while the
      // dialog is showing.
      if (loadedForm && isVisible())
      {
        if (editor != null) editor.removeForm(formWrapper);
      }
    }
  }

  /**
   * Scans the control's events from scriptIndex. The stored script is prescreened with
   * findSubstring, so the control's script editor is consulted only for events containing the
   * text, and the editor then selects the actual match.
   */
  private void handleComponent(CComponent control)
  {
    String[] events = control.getEvents();
    String script;

    while (scriptIndex < events.length)
    {
      script = control.retrieve(events[scriptIndex]);
      int index = findSubstring(script, getSearchString(), getIgnoreCase(), getWholeWord());
      if (index >= 0)
      {
        // Get the editor for the current control item.
        //
        se = editor.getComponentScriptEditor(controlIndex);

        if (se != null)
        {
          // setComponentEvent is skipped when the event equals lastEvent, the event loaded at the
          // previous hit in this control.
          if (!events[scriptIndex].equals(lastEvent))
          {
            lastEvent = events[scriptIndex];
            se.setComponentEvent(control, lastEvent);
          }
          findInEditor();

          // Returning here leaves scriptIndex on this event, so the next Find Next searches the
          // same event again for a further occurrence.
          if (searchFound) return;
        }
      }
      scriptIndex++;
    }

    // All events exhausted: report a miss and disable the buttons; find may re-enable Find Next
    // and Replace All afterwards.
    searchFound = false;
    findButton.setEnabled(false);
    replaceAllButton.setEnabled(false);
    replaceButton.setEnabled(false);
  }

  /**
   * Asks the current script editor to locate the search text with the dialog's case and whole-word
   * options and stores the outcome in searchFound. The last argument is the negation of the
   * previous outcome, so the call after a miss passes true and the call after a hit passes false.
   * The three action buttons then mirror the result.
   */
  private void findInEditor()
  {
    if (se != null)
    {
      searchFound = se.findString(getSearchString(), false, // multiline
          getIgnoreCase(), getWholeWord(), false, // down
          !searchFound); // find next?
    } else
    {
      searchFound = false;
    }

    // With the dialog hidden, focus moves to the text pane holding the hit.
    if (searchFound && !isVisible())
    {
      se.getCurrentTextPane().requestFocus();
    }

    findButton.setEnabled(searchFound);
    replaceAllButton.setEnabled(searchFound);
    replaceButton.setEnabled(searchFound);
  }

  /**
   * Same pattern as getForm for event sheets: opens the sheet when it has no editor yet, setting
   * loadedEventSheet, and returns the editor's EventSheet or null.
   */
  private EventSheet getEventSheet(EventSheetHolder esHolder)
  {
    EventSheet eventSheet = null;

    if (editor != null)
    {
      EventSheetEditor eventSheetEditor = editor.getEventSheetEditor(esHolder.getName());
      if (eventSheetEditor == null)
      {
        editor.addEventSheet(esHolder);
        eventSheetEditor = editor.getEventSheetEditor(esHolder.getName());
        loadedEventSheet = true;
      } else
      {
        editor.addEventSheet(esHolder);
      }
      if (eventSheetEditor != null)
      {
        eventSheet = eventSheetEditor.getEventSheet();
      }
    }
    return eventSheet;
  }

  protected void handleEventSheet(EventSheetHolder eventSheetHolder)
  {
    EventSheet sheet = getEventSheet(eventSheetHolder);
    if (sheet != null)
    {
      // Definitions are flattened again on every call; controlIndex is the resume position in this
      // array.
      EventDefinition[] items = getAllEventDefinitions(sheet);

      while (controlIndex < items.length)
      {
        handleEventDefinition(items[controlIndex]);
        if (searchFound) return;
        controlIndex++;
      }

      if (loadedEventSheet && isVisible())
      {
        if (editor != null) editor.removeEventSheet(eventSheetHolder);
      }
    }
  }

  /**
   * Prescreens one definition's script, then selects that definition in its sheet's editor by its
   * path of names and searches the editor's script view.
   */
  private void handleEventDefinition(EventDefinition def)
  {
    int index = findSubstring(def.getScript(), getSearchString(), getIgnoreCase(), getWholeWord());
    if (index >= 0)
    {
      // Get the editor for the current control item.
      //

      EventSheetEditor eventSheetEditor = editor.getEventSheetEditor(def.getEventSheet().getName());
      eventSheetEditor.setEventDefinition(getEventDefinitionPath(def));
      se = eventSheetEditor.getScriptEditor();

      if (se != null)
      {

        findInEditor();

        if (searchFound) return;
      }
    }

    // No hit in this definition: report a miss and disable the buttons, as handleComponent does.
    searchFound = false;
    findButton.setEnabled(false);
    replaceAllButton.setEnabled(false);
    replaceButton.setEnabled(false);
  }

  /**
   * Collects every EventDefinition under the sheet, in depth-first child order, into an array.
   */
  private EventDefinition[] getAllEventDefinitions(EventSheet sheet)
  {
    Vector v = new Vector();
    getEventDefinitions(v, sheet);

    return (EventDefinition[]) Utility.toArray(EventDefinition.class, v);
  }

  /**
   * Recursive walk: containers descend into each child in order, definitions are appended, other
   * components are ignored. For a sheet holding group G with definitions A and B, then definition
   * C, the list becomes A, B, C.
   */
  protected void getEventDefinitions(List l, EventComponent comp)
  {
    if (comp instanceof EventContainer)
    {
      EventContainer container = (EventContainer) comp;
      EventComponent[] eventComponents = container.getChildren();
      if (eventComponents != null)
      {
        for (int i = 0; i < eventComponents.length; i++)
        {
          getEventDefinitions(l, eventComponents[i]);
        }
      }
    } else if (comp instanceof EventDefinition)
    {
      l.add(comp);
    }

  }

  /**
   * Builds the name path from the top container down to the definition, leaving out the EventSheet
   * itself. For "OnStart" inside group "Init" directly under the sheet, the walk prepends "Init",
   * skips the sheet and yields ["Init", "OnStart"]. The loop stops at the first parent that is not
   * an EventContainer.
   */
  private String[] getEventDefinitionPath(EventDefinition def)
  {
    EventComponent comp = def;

    List path = new Vector();
    path.add(def.getName());

    while (comp.getParent() instanceof EventContainer)
    {
      comp = comp.getParent();
      if (!(comp instanceof EventSheet))
      {
        path.add(0, comp.getName());
      }
    }

    return (String[]) Utility.toArray(String.class, path);
  }

  /**
   * A subroutine has a single script, so no inner cursor is used; loadedSubroutine records that
   * the editor did not hold it before addSubroutine, so a missed subroutine opened only for this
   * search can be removed.
   */
  protected void handleSubroutine(Subroutine sub)
  {
    if (editor == null) return;

    if (!editor.isSubroutineLoaded(sub.getName()))
    {
      loadedSubroutine = true;
    }

    editor.addSubroutine(sub);

    se = editor.getSubroutineScriptEditor(sub.getName());

    findInEditor();

    if (searchFound) return;

    if (loadedSubroutine && isVisible())
    {
      editor.removeSubroutine(sub);
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // Replace
  //
  // ///////////////////////////////////////////////////////////////////////////

  private void replace(boolean enable)
  {
    // Acts only when the last search found something: the selection is replaced by the smartFormat
    // result, written back with updateScript, and find then moves on so searchFound describes the
    // next match.
    if (se != null && searchFound)
    {
      String fnd = se.getSelectedText();
      String rplc = replaceField.getText();

      rplc = smartFormat(fnd, rplc);
      se.insertText(rplc, false);
      se.updateScript();

      find(enable);
    }
  }

  private void replaceAll()
  {
    int count = 0;

    findButton.setEnabled(false);
    replaceAllButton.setEnabled(false);

    String fnd = getSearchString();
    String rplc = replaceField.getText();

    // Starts from the current cursors, so matches already passed are not replaced unless the scope
    // was reset.
    find(false);

    // Replace all matches.
    //
    while (searchFound)
    {
      // Each replace ends with a find, so the loop stops once no further match exists in the
      // scope.
      replace(false);
      count++;
    }
    // Buttons are re-enabled here because find(false) and replace(false) leave them off.
    findButton.setEnabled(true);
    replaceAllButton.setEnabled(true);
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // Support
  //
  // ///////////////////////////////////////////////////////////////////////////

  protected int findSubstring(String in, String fnd, boolean ignoreCase, boolean wholeWord)
  {
    // Returns the offset of the first occurrence of fnd in in, or -1 for null input, an empty fnd
    // or no match; ignoreCase is passed straight to regionMatches.
    if (in == null || fnd == null) return -1;

    int searchLength = in.length();
    int findLength = fnd.length();

    // Do nothing if the fnd length is Zero.
    //
    if (findLength == 0) return -1;

    // For example, "a+" ends in a non-identifier character, so whole-word checking is dropped for
    // it.
    if (!Character.isJavaIdentifierPart(fnd.charAt(0)) || !Character.isJavaIdentifierPart(fnd.charAt(findLength - 1)))
    {
      // The fnd must be constructed of identifier parts,ie. java letters or
      // digits.
      // If they start or end on punctuation, then don't bother confirming
      // whole
      // word.
      //
      wholeWord = false;
    }

    // Begin scanning from offset , until "fnd" is found or the scan position
    // goes past the end of the allowed region.
    //
    int offset = 0;
    boolean found = false;
    // reachedEnd becomes true once a candidate at offset would run past the end; when fnd is
    // longer than in, no offset is tried.
    boolean reachedEnd = offset + findLength > searchLength;
    while (!found && !reachedEnd)
    {
      found = in.regionMatches(ignoreCase, offset, fnd, 0, findLength);
      // In "counter = count + 1" with whole word on, "count" matches at offset 0 but is followed
      // by 'e' and rejected, while offset 10 is followed by a space and returned.
      if (found)
      {
        if (wholeWord)
        {
          // Make sure that the fnd string is bounded by non-letters.
          //
          found = (offset == 0 || !Character.isJavaIdentifierPart(in.charAt(offset - 1)))
              && (offset + findLength >= searchLength || !Character.isJavaIdentifierPart(in.charAt(offset + findLength)));
        }
      }
      if (!found)
      {
        offset++;
        reachedEnd = offset + findLength > searchLength;
      }
    }
    if (found) return offset;

    return -1;
  }

  /**
   * Adjusts the replacement's case to the matched text, only when the replacement and the search
   * string are both entirely lower case. With search "count" and replacement "total", matched
   * "COUNT" gives "TOTAL" and matched "Count" gives "Total"; any other case leaves value
   * unchanged.
   */
  private String smartFormat(String original, String value)
  {
    if (original == null || value == null) return value;

    // Convert to correct format for:
    // lower case, upper case, and title case.
    //
    String fnd = getSearchString();

    // An empty replacement or search string counts as lower case here, and an empty original
    // counts as upper case, since both helpers return true for an empty string.
    if (isLowerCase(value) && isLowerCase(fnd))
    {
      // Convert to UPPER CASE if the fnd was upper case. For example: FIND"
      // matches
      // "find" and convert it to "FIND".
      //
      if (isUpperCase(original))
      {
        return value.toUpperCase();
      }

      // Convert to Title Case if the fnd was in Title Case.
      // For example: "Find" matches the search string "find" and converts it
      // to
      // "Find".
      //
      if (isTitleCase(original) && value.length() > 0)
      {
        return Character.toTitleCase(value.charAt(0)) + value.substring(1);
      }
    }
    return value;
  }

  /**
   * True only when every character is a lower-case letter, so digits, spaces or underscores make
   * it false; an empty string returns true.
   */
  public boolean isLowerCase(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (!Character.isLowerCase(s.charAt(i))) return false;
    }
    return true;
  }

  /**
   * True only when every character is an upper-case letter; "COUNT_1" fails on the underscore, and
   * an empty string returns true.
   */
  public boolean isUpperCase(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (!Character.isUpperCase(s.charAt(i))) return false;
    }
    return true;
  }

  /**
   * Checks only the first two characters: "Count" and "CoUNT" pass, while "COUNT" and any
   * one-letter string do not.
   */
  public boolean isTitleCase(String s)
  {
    if (s.length() < 2) return false;
    return Character.isUpperCase(s.charAt(0)) && Character.isLowerCase(s.charAt(1));
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // Interface
  //
  // ///////////////////////////////////////////////////////////////////////////

  public void setSearchString(String search)
  {
    searchField.setText(search);
  }

  public String getSearchString()
  {
    return searchField.getText();
  }

  public String getReplaceString()
  {
    return replaceField.getText();
  }

  public boolean getIgnoreCase()
  {
    return ignoreCase.isSelected();
  }

  public void setIgnoreCase(boolean flag)
  {
    ignoreCase.setSelected(flag);
  }

  public boolean getWholeWord()
  {
    return wholeWord.isSelected();
  }

  public void setWholeWord(boolean flag)
  {
    wholeWord.setSelected(flag);
  }

  /**
   * Overrides the stored outcome that findInEditor and replace read.
   */
  public void setSearchFound(boolean found)
  {
    searchFound = found;
  }

  public boolean getSearchFound()
  {
    return searchFound;
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // Dialog
  //
  // ///////////////////////////////////////////////////////////////////////////

  public void actionPerformed(ActionEvent event)
  {
    // The wait cursor covers the whole handler, including any item loading done by find.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Object source = event.getSource();
    if (source == findButton)
    {

      find(true);

      // Start Over stays disabled until the first Find Next.
      if (!startOverButton.isEnabled()) startOverButton.setEnabled(true);

    } else if (source == replaceButton)
    {

      replace(true);

    } else if (source == replaceAllButton)
    {

      replaceAll();

    } else if (source == startOverButton)
    {

      // Clearing the scope makes find rebuild it and rewind to the first item.
      searchItems.clear();
      find(true);

    } else if (source == cancelButton)
    {

      // Closing only hides the dialog, so its fields and cursors persist until the next show call.
      setVisible(false);

    } else if (source == chooseButton)
    {

      chooseWorkingSet();

    } else
    {

      // The remaining sources are the three scope radio buttons; a scope change clears the list so
      // the next find rebuilds it from the new choice.
      searchItems.clear();

    }

    setCursor(Cursor.getDefaultCursor());
  }

  public void changedUpdate(DocumentEvent event)
  {
  }

  /**
   * Fires for insertions into either the search or the replace field, so typing a replacement also
   * enables Find Next and Replace All.
   */
  public void insertUpdate(DocumentEvent event)
  {
    findButton.setEnabled(true);
    replaceAllButton.setEnabled(true);
  }

  /**
   * Disables the buttons only once the search field is empty, whichever field changed.
   */
  public void removeUpdate(DocumentEvent event)
  {
    if (getSearchString().length() == 0)
    {
      findButton.setEnabled(false);
      startOverButton.setEnabled(false);
      replaceAllButton.setEnabled(false);
    }
  }

  /**
   * Builds the layout: search and replace fields, an options row, the scope group and a column of
   * action buttons. Both text fields report to this dialog's DocumentListener, and every button
   * and scope radio button reports to actionPerformed.
   */
  private void makeDialog()
  {

    JLabel lab1 = new JLabel(findLabel);

    searchField = new JTextField(16);
    searchField.getDocument().addDocumentListener(this);

    JPanel searchPanel = new JPanel();
    searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
    searchPanel.add(lab1);
    searchPanel.add(Box.createRigidArea(new Dimension(8, 0)));
    searchPanel.add(searchField);

    JLabel lab2 = new JLabel(replaceLabel);

    replaceField = new JTextField(16);
    replaceField.getDocument().addDocumentListener(this);

    JPanel replacePanel = new JPanel();
    replacePanel.setLayout(new BoxLayout(replacePanel, BoxLayout.X_AXIS));
    replacePanel.add(lab2);
    replacePanel.add(Box.createRigidArea(new Dimension(8, 0)));
    replacePanel.add(replaceField);

    ignoreCase = new JCheckBox("Ignore Case", true);
    wholeWord = new JCheckBox("Whole Word");

    Border etchedBorder = BorderFactory.createEmptyBorder(0, 8, 4, 8);
    Border lineBorder = BorderFactory.createEtchedBorder();
    TitledBorder titledBorder = BorderFactory.createTitledBorder(lineBorder, "Options", TitledBorder.LEFT,
        TitledBorder.TOP);
    Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder, etchedBorder);

    JPanel filterPanel = new JPanel();
    filterPanel.setLayout(new GridLayout(1, 2));
    filterPanel.add(ignoreCase);
    filterPanel.add(wholeWord);
    filterPanel.setBorder(compoundBorder);

    cacheBtn = new JRadioButton("Cached Event Sheets, Forms and Subroutines", true);
    cacheBtn.setActionCommand(CACHED_OBJECTS);
    cacheBtn.addActionListener(this);

    Box cacheBox = new Box(BoxLayout.X_AXIS);
    cacheBox.add(cacheBtn);
    cacheBox.add(Box.createHorizontalGlue());

    formBtn = new JRadioButton("Form");
    formBtn.setActionCommand(SELECTED_FORM);
    formBtn.addActionListener(this);

    formList = new JComboBox();

    Box formBox = new Box(BoxLayout.X_AXIS);
    formBox.add(formBtn);
    formBox.add(Box.createHorizontalStrut(6));
    formBox.add(formList);

    workingSet = new JTextField();
    workingSet.setEnabled(false);

    chooseButton = new JButton("Choose...");
    chooseButton.setActionCommand(CHOOSE);
    chooseButton.addActionListener(this);

    setBtn = new JRadioButton("Working Set");
    setBtn.setActionCommand(WORKING_SET);
    setBtn.addActionListener(this);
    setBtn.setEnabled(false);

    Box setBox = new Box(BoxLayout.X_AXIS);
    setBox.add(setBtn);
    setBox.add(Box.createHorizontalStrut(6));
    setBox.add(workingSet);
    setBox.add(Box.createHorizontalStrut(6));
    setBox.add(chooseButton);

    // The group lets only one scope be selected at a time; setupSearch tests them in the order
    // cache, form, set.
    filterButtons = new ButtonGroup();
    filterButtons.add(cacheBtn);
    filterButtons.add(formBtn);
    filterButtons.add(setBtn);

    etchedBorder = BorderFactory.createEmptyBorder(0, 8, 4, 8);
    lineBorder = BorderFactory.createEtchedBorder();
    titledBorder = BorderFactory.createTitledBorder(lineBorder, "Scope", TitledBorder.LEFT, TitledBorder.TOP);
    compoundBorder = BorderFactory.createCompoundBorder(titledBorder, etchedBorder);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    buttonPanel.add(cacheBox);
    buttonPanel.add(Box.createVerticalStrut(6));
    buttonPanel.add(formBox);
    buttonPanel.add(Box.createVerticalStrut(6));
    buttonPanel.add(setBox);
    buttonPanel.setBorder(compoundBorder);

    JPanel northPanel = new JPanel();
    northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
    northPanel.add(searchPanel);
    northPanel.add(Box.createVerticalStrut(6));
    northPanel.add(replacePanel);
    northPanel.add(Box.createVerticalStrut(6));
    northPanel.add(filterPanel);
    northPanel.add(Box.createVerticalStrut(6));
    northPanel.add(buttonPanel);

    findButton = new JButton("Find Next");
    findButton.setEnabled(false);
    findButton.addActionListener(this);

    replaceButton = new JButton("Replace");
    replaceButton.setEnabled(false);
    replaceButton.addActionListener(this);

    replaceAllButton = new JButton("Replace All");
    replaceAllButton.setEnabled(false);
    replaceAllButton.addActionListener(this);

    startOverButton = new JButton("Start Over");
    startOverButton.setEnabled(false);
    startOverButton.addActionListener(this);

    cancelButton = new JButton("Close");
    cancelButton.addActionListener(this);

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(findButton);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rightPanel.add(Box.createVerticalGlue());
    rightPanel.add(replaceButton);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rightPanel.add(replaceAllButton);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rightPanel.add(Box.createVerticalGlue());
    rightPanel.add(startOverButton);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rightPanel.add(Box.createVerticalGlue());
    rightPanel.add(cancelButton);

    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]
    {
        lab1, lab2
    });
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]
    {
        findButton, replaceButton, replaceAllButton, startOverButton, cancelButton
    });

    JPanel mainPane = new JPanel();
    mainPane.setLayout(new BorderLayout(11, 0));
    mainPane.add(northPanel, BorderLayout.CENTER);
    mainPane.add(rightPanel, BorderLayout.EAST);
    mainPane.setBorder(UIConstants.dialogBorder);

    getContentPane().add(mainPane);
    pack();
    // The fixed size set after pack replaces the packed size.
    setSize(432, 267);

    // Closing the window hides it instead of disposing it, so the same instance can be shown
    // again.
    addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent event)
        {
          setVisible(false);
        }
      });
  }

  /**
   * Hides the dialog, the same as the Close button.
   */
  protected void closeDialog()
  {
    setVisible(false);
  }
}
