package com.allevia.compatibility.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

/**
 * A combination box that has a drop-down list, and an optional editable field.
 * Styles: 0 - simple, 1 - drop down (editable), 2 - drop down list.
 */
public class ComboBox extends TextBase implements MouseListener,
        ActionListener, DocumentListener, KeyListener {
    
    /**
     * Destkop event constant: A mouse click occurred.
     */
    public static final String CLICK = "click";
    /**
     * Destkop event constant: The index of the text in the combo box has changed.
     */
    public static final String SELECTED_INDEX_CHANGED = "selectedIndexChanged";
    /**
     * Destkop event constant: The text in the combo box has changed.
     */
    public static final String TEXT_CHANGED = "textChanged";
    /**
     * Destkop event constant: The return key has been clicked.
     */
    public static final String RETURN_PRESSED = "returnPressed";
    private static final String[] events = {CLICK, "formPropertyChanged",
            "globalPropertyChanged", RETURN_PRESSED, SELECTED_INDEX_CHANGED, TEXT_CHANGED,};

    private DefaultComboBox jcombobox; // Desktop's combo box.

    private DefaultComboBoxModel model; // Model that holds the text.

    private boolean started; // Whether or not the combo box has been started.

    private ComboBox.EventDelegate eventDelegate; // Delegate for event handlers.

    private boolean sorted = false; // Whether the contents should be sorted.

    private String text = null; // May be used to track the text for an editable combo box

    private boolean enabled = true; // Whether or not the object is enabled.

    private boolean loading = false; // Whether or not the object is loading data

    private boolean evaluating = false; // Whether or not a script is being executed

    private int selectedIndex; // Currently selected index

    private boolean internal = false; //Whether component is internally used

    /**
     * Creates a combo box.
     */
    public ComboBox() {
        model = new DefaultComboBoxModel();
        jcombobox = new DefaultComboBox(model);
        initializeSize(new Dimension(75, 25));

        started = false;
    }

    /**
     * Creates a combo box used internally
     */
    public ComboBox(boolean internal) {
        this();
        this.internal = internal;
    }

    /**
     * Whether or not the object is enabled.
     */
    protected boolean getEnabled_() {
        return enabled;
    }

    /**
     * Starts the object.
     * @param web
     */
    protected void start_(boolean web) {
        // Starting twice would register every listener a second time and fire each event twice.
        if (started)
            return;

        started = true;

        setWeb(web);

        if (getStyle() == 2 && !internal) {
            jcombobox.setSelectedIndex(-1);
            // -2 marks "nothing chosen yet" for a drop down list, so the -1 index reported on the
            // first action does not fire selectedIndexChanged; any real pick (index other than -1)
            // clears this state.
            selectedIndex = -2;
        }

        jcombobox.addActionListener(this);
        addKeyListener(this);
        if (!web) {
            // Only the desktop client listens to the editor, its document and the child
            // components; web mode listens only to action and key events.
            if (jcombobox.getEditor() != null) {
                jcombobox.getEditor().addActionListener(this);
                // Listen to the edit field's document so user input
                // fires textChanged as well as selectedIndexChanged.
                Component c = jcombobox.getEditor().getEditorComponent();
                if (c instanceof JTextField) {
                    ((JTextField) c).getDocument().addDocumentListener(this);
                }
            }
            jcombobox.addMouseListener(this);

            // JComboBox stuff
            for (int idx = 0; idx < jcombobox.getComponentCount(); idx++) {
                jcombobox.getComponent(idx).addMouseListener(this);
            }
        }
    }

    /**
     * Stops the object.
     */
    protected void stop_() {
        jcombobox.removeMouseListener(this);
        jcombobox.removeActionListener(this);
        removeKeyListener(this);
        if (jcombobox.getEditor() != null) {
            jcombobox.getEditor().removeActionListener(this);
            // Stop listening to the edit field's document.
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextField) {
                ((JTextField) c).getDocument().removeDocumentListener(this);
            }
        }

        // JComboBox stuff
        for (int idx = 0; idx < jcombobox.getComponentCount(); idx++) {
            jcombobox.getComponent(idx).removeMouseListener(this);
        }

        started = false;
    }

    /**
     * When the mouse clicks on the combo box, fires a click event.
     * @param e
     */
    public void mouseClicked(MouseEvent e) {
        evaluating = true;
        fireEvaluateScript(CLICK, null);
        evaluating = false;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    };

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    };

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    };

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    };

    /**
     * Fires a selectedIndexChanged event when the selection changes, and a
     * textChanged event when the edit box in the combo box fires an action.
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // The loading flag suppresses selectedIndexChanged while items are added, sorted or
        // replaced, since those calls move the Swing selection without user action.
        if (e.getSource() == jcombobox && !loading) {
            // For an editable box the item highlighted in the popup list is copied into the model
            // and editor before the index is read.
            if (getStyle() == 1) {
                processKey(e);
            }

            int selIdx = jcombobox.getSelectedIndex();
            // Skips the event only while the sentinel -2 is set and Swing still reports no
            // selection; otherwise a change against the last seen index fires once.
            if (selectedIndex != -2 || selIdx != -1) {
                if (selectedIndex != selIdx) {
                    selectedIndex = selIdx;

                    evaluating = true;
                    fireEvaluateScript(SELECTED_INDEX_CHANGED, null);
                    evaluating = false;
                }
            }
        } else {
            if (e.getSource() == jcombobox.getEditor()) {
                if (getStyle() == 1) {
                    processKey(e);
                }

                evaluating = true;
                fireEvaluateScript(TEXT_CHANGED, null);
                evaluating = false;
            }
        }
    }
    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e) {
        evaluating = true;
        fireEvaluateScript(TEXT_CHANGED, null);
        evaluating = false;
    }
    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e) {
        evaluating = true;
        fireEvaluateScript(TEXT_CHANGED, null);
        evaluating = false;
    }
    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e) {
        evaluating = true;
        fireEvaluateScript(TEXT_CHANGED, null);
        evaluating = false;
    }

    /**
     * Gets the base name of the component.
     */
    public String getBaseName() {
        return "combobox";
    }

    /**
     * Gets the events supported by the component.
     */
    public String[] getEvents() {
        return events;
    }

    /**
     * Gets the click event script.
     * @return
     */
    public String getClickScript() {
        return retrieve(CLICK);
    }
    /**
     * Sets the click event script.
     * @param script
     */
    public void setClickScript(String script) {
        put(CLICK, script);
    }

    /**
     * Gets the return pressed event script.
     * @return
     */
    public String getReturnPressedScript() {
        return retrieve(RETURN_PRESSED);
    }
    /**
     * Sets the retrun pressed event script.
     * @param script
     */
    public void setReturnPressedScript(String script) {
        put(RETURN_PRESSED, script);
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e) {
    };
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
    };
    /**
     * Determines if the enter key has been pressed.
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
        boolean isEnter = (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER);

        processKey(e);

        // returnPressed fires only in drop down list style; editable boxes report Enter through
        // the editor's action as textChanged.
        if (isEnter && getStyle() == 2) {
            evaluating = true;
            fireEvaluateScript(RETURN_PRESSED, null);
            evaluating = false;
        }
    }

    /**
     * Gets the selected index changed event script.
     * @return
     */
    public String getSelectedIndexChangedScript() {
        return retrieve(SELECTED_INDEX_CHANGED);
    }
    /**
     * Sets the selected index changed event script.
     * @param script
     */
    public void setSelectedIndexChangedScript(String script) {
        put(SELECTED_INDEX_CHANGED, script);
    }

    /**
     * Gets the text changed event script.
     * @return
     */
    public String getTextChangedScript() {
        return retrieve(TEXT_CHANGED);
    }
    /**
     * Sets the text changed event script to run.
     * @param script
     */
    public void setTextChangedScript(String script) {
        put(TEXT_CHANGED, script);
    }

    /**
     * Determines if the Text can be set.
     * @return True if the component can be set, false if not.
     */
    public boolean canSetText() {
        if (getStyle() == 2) {
            // A drop down list has no free text, so setting text clears the selection and reports
            // that text cannot be set.
            setText_(null);
            return false;
        }

        return true;
    }

    /**
     * Whether or not the object has the focus.
     * @return True for focus, false for no focus.
     */
    protected boolean getFocused_() {
        boolean isFocus = false;

        if (getStyle() == 2) {
            isFocus = jcombobox.hasFocus();
        } else {
            if (jcombobox.getEditor() != null)
                isFocus = jcombobox.getEditor().getEditorComponent().hasFocus();
        }

        return isFocus;
    }

    /**
     * Gets the text in the combo box.
     * @return Text that is selected when in edit mode, null or String otherwise.
     */
    protected String getText_() {
        String value = null;

        if (jcombobox.getSelectedItem() != null)
            value = jcombobox.getSelectedItem().toString();

        // An editable box with no selected item falls back to the text being typed in the edit
        // field.
        if (value == null && getStyle() == 1) {
            if (jcombobox.getEditor() != null) {
                Component obj = jcombobox.getEditor().getEditorComponent();
                if (obj instanceof JTextField)
                    value = ((JTextField) obj).getText();
            }
        }

        return value;
    }

    /**
     * Requests the focus and tells whether it was gained.
     */
    protected boolean focus_() {
        jcombobox.requestFocus();
        return jcombobox.hasFocus();
    }

    /**
     * Repaints the object.
     */
    protected void repaint_() {
        jcombobox.repaint();
    }

    /**
     * Selects the object by requesting the focus.
     */
    protected void select_() {
        jcombobox.requestFocus();
    }

    /**
     * Sets the background color.
     */
    protected void setBackColor_(java.awt.Color value) {
        jcombobox.setBackground(value);
    }

    /**
     * Enables or disables the object; stays disabled while the parent is disabled.
     */
    protected void setEnabled_(boolean value) {
        enabled = value;

        // The stored flag keeps the requested state while a disabled parent keeps the Swing box
        // disabled.
        if (isParentEnabled())
            jcombobox.setEnabled(value);
        else
            jcombobox.setEnabled(false);
    }

    /**
     * Enables the combo box.
     */
    protected void enable() {
        jcombobox.setEnabled(true);
    };

    /**
     * Disables the combo box.
     */
    protected void disable() {
        jcombobox.setEnabled(false);
    };

    /**
     * Sets the font and resizes to fit the text or the longest item.
     */
    protected void setFont_(java.awt.Font value) {
        jcombobox.setFont(value);

        // An editable box with text is sized to that text; otherwise it is sized to the longest
        // item, and an empty list leaves the size unchanged.
        if (getStyle() == 1) {
            String txt = getText_();
            if (txt != null && txt.length() > 0) {
                resize(jcombobox, txt);
                return;
            }
        }

        int cnt = jcombobox.getItemCount();
        String[] items = new String[cnt];

        for (int idx = 0; idx < cnt; idx++) {
            items[idx] = String.valueOf(jcombobox.getItemAt(idx));
        }

        String longest = "";
        if (items.length > 0) {
            longest = items[0];

            for (int idx = 1; idx < items.length; idx++) {
                if (items[idx].length() > longest.length())
                    longest = items[idx];
            }
            resize(jcombobox, longest);
        }
    }

    /**
     * Sets the foreground color.
     */
    protected void setForeColor_(java.awt.Color value) {
        jcombobox.setForeground(value);
    }

    /**
     * Sets the selected text and resizes to fit it.
     */
    protected void setText_(String value) {
        jcombobox.setSelectedItem(value);

        resize(jcombobox, value);
    }

    /**
     * Sets the tool tip text.
     */
    protected void setToolTipText_(String value) {
        jcombobox.setToolTipText(value);
    }

    /**
     * Shows or hides the combo box.
     */
    protected void setVisible_(boolean value) {
        jcombobox.setVisible(value);
    }

    /**
     * Gets the underlying Swing combo box.
     */
    public Object getNativeComponent() {
        return jcombobox;
    }

    /**
     * Adds an item to the combo box's data.
     * @param obj Object to be added
     * @return The index in the data where the object was stored
     */
    public final int addItem(Object obj) {
        loading = true;
        int selIdx = jcombobox.getSelectedIndex();
        model.addElement(obj);
        sort();
        // The index is looked up after sorting, so with sorting on it is the item's final
        // position, not the end of the list.
        int index = model.getIndexOf(obj);

        // When nothing was selected before the add, the selection is forced back to none, because
        // adding the first element to an empty DefaultComboBoxModel selects it.
        if (selIdx == -1) {
            jcombobox.setSelectedIndex(-1);
            selectedIndex = -2;
        }
        loading = false;

        return index;
    }

    /**
     * Marks the beginning of data being added to the combo box.
     */
    public final void beginUpdate() {
    }

    /**
     * Marks the end of data being added.
     */
    public final void endUpdate() {
    }

    /**
     * Searches for a partial match.
     * @param s
     * @return The index of the data where the string is present
     */
    public final int findString(String s) {
        return findString(s, 0);
    }

    /**
     * Searches for a partial match in the data.
     * @param s
     * @param startIndex
     * @return The index of the data where the string is present
     */
    public final int findString(String s, int startIndex) {
        // A null search string throws; the search is a case-insensitive prefix match from
        // startIndex, giving -1 when nothing matches.
        String lowerCaseValue = s.toLowerCase();
        int index = -1;

        for (int i = startIndex; i < getItemCount(); i++) {
            String lowerCaseItem = getItem(i).toString().toLowerCase();

            if (lowerCaseItem.startsWith(lowerCaseValue)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Searches for a case-insensitive match
     * @param s
     * @return The index of the data where the case-insensitive match is present
     */
    public final int findStringExact(String s) {
        return findStringExact(s, 0);
    }

    /**
     * Searches for a case-insensitive match in the data
     * @param s
     * @param startIndex
     * @return The index of the data where the case-insensitive match is present
     */
    public final int findStringExact(String s, int startIndex) {
        // Like findString but the whole item must equal the string, ignoring case; -1 when nothing
        // matches.
        String lowerCaseValue = s.toLowerCase();
        int index = -1;

        for (int i = startIndex; i < getItemCount(); i++) {
            String lowerCaseItem = getItem(i).toString().toLowerCase();

            if (lowerCaseItem.equals(lowerCaseValue)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Whether or not the drop down is currently visible.
     */
    public final boolean getDroppedDown() {
        return jcombobox.isPopupVisible();
    }

    /**
     * Height for displaying the drop-down.
     */
    public final boolean getIntegralHeight() {
        return false;
    };

    /**
     * Gets the object specified by the index.
     * @param index
     * @return Object at the index
     */
    public final Object getItem(int index) {
        return model.getElementAt(index);
    }

    /**
     * Gets the number of items displayed in the drop-down.
     */
    public final int getItemCount() {
        return model.getSize();
    }

    /**
     * Gets an array which has all the items from the combo box.
     */
    public final Object[] getItems() {
        Object[] items = new Object[getItemCount()];

        for (int idx = 0; idx < items.length; idx++)
            items[idx] = getItem(idx);

        return items;
    }

    /**
     * Gets the list of possible things that can be in the drop-down list.
     */
    public final Vector getStringVector() {
        Object[] itemsVal = getItems();
        Vector vector = new Vector();

        if (itemsVal != null && itemsVal.length > 0) {
            for (int i = 0; i < itemsVal.length; i++) {
                vector.add(itemsVal[i].toString());
            }
        }

        return vector;
    }

    /**
     * Gets a string array of the items in the combo box.
     */
    public final String[] getStringItems() {
        Vector list = getStringVector();
        String[] array = new String[list.size()];
        list.copyInto(array);

        return array;
    }

    /**
     * Gets the maximum number of drop-downs that can be seen.
     */
    public final int getMaxDropDownItems() {
        return jcombobox.getMaximumRowCount();
    }

    /**
     * Not used.
     */
    public final int getMaxLength() {
        return 0;
    }

    /**
     * Gets the index of the item that is currently selected.
     */
    public final int getSelectedIndex() {
        return jcombobox.getSelectedIndex();
    }

    /**
     * Gets the item that is currently selected.
     */
    public final Object getSelectedItem() {
        Object obj = jcombobox.getSelectedItem();

        if (getStyle() == 1) {
            if (obj instanceof String) {
                String strObj = (String) obj;
                // In an editable box an empty edit field counts as no selection.
                if (strObj.length() == 0)
                    obj = null;
            }
        }

        return obj;
    }

    /**
     * Gets the text that is currently selected
     * @return Selected text
     */
    public final String getSelectedText() {
        String text = "";

        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                text = ((JTextComponent) obj).getSelectedText();
            }
        }

        return text;
    }

    /**
     * Gets the ending position of selected text.
     */
    public final int getSelectionEnd() {
        int value = 0;

        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                value = ((JTextComponent) obj).getSelectionEnd();
            }
        }

        return value;
    }

    /**
     * The starting position of selected text.
     */
    public final int getSelectionStart() {
        int value = 0;

        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                value = ((JTextComponent) obj).getSelectionStart();
            }
        }

        return value;
    }

    /**
     * Whether the contents are sorted.
     */
    public final boolean getSorted() {
        return sorted;
    }

    /**
     * Stles which deliniate between what mode the combo box supports:
     * 1 when editable (drop down), 2 otherwise (drop down list).
     */
    public final int getStyle() {
        int value = 2;

        if (jcombobox.isEditable())
            value = 1;

        return value;
    }

    /**
     * Inserts an object into the dropdown.
     * @param index
     * @param item Object to insert
     */
    public final void insertItem(int index, Object item) {
        loading = true;
        model.insertElementAt(item, index);
        sort();
        loading = false;
    }

    private void doProcessKey() {
        ComboBoxUI ui = jcombobox.getUI();

        if (ui instanceof BasicComboBoxUI) {
            BasicComboBoxUI bcbui = (BasicComboBoxUI) ui;
            // The first accessible child of a BasicComboBoxUI is its popup, whose list holds the
            // highlighted item.
            Accessible acc = bcbui.getAccessibleChild(jcombobox, 0);

            if (acc instanceof ComboPopup) {
                ComboPopup comboPopup = (ComboPopup) acc;
                Object selectedItem = comboPopup.getList().getSelectedValue();

                // Nothing is copied when the popup list has no highlighted item, so typed text is
                // kept.
                if (selectedItem != null) {
                    jcombobox.getModel().setSelectedItem(selectedItem);
                    jcombobox.getEditor().setItem(selectedItem);
                }
            }
        }
    }

    private void processKey(ActionEvent e) {
        doProcessKey();
    }

    private void processKey(KeyEvent e) {
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            doProcessKey();
        }
    }

    /**
     * Removes all of the items from the drop-down.
     */
    public final void removeAll() {
        model.removeAllElements();
    }

    /**
     * Removes an item from the drop-down.
     * @param index
     */
    public final void removeItem(int index) {
        model.removeElementAt(index);
    }

    /**
     * Remove an item from the drop-down.
     * @param item object
     * @return The index in the drop-down that contained the item
     */
    public final int removeItem(Object item) {
        // The index is read before removal; -1 means the item was not in the list and nothing was
        // removed.
        int index = model.getIndexOf(item);
        model.removeElement(item);
        return index;
    }

    /**
     * Selects text in the combo box.  Applies only if in edit mode.
     * @param start
     * @param end
     */
    public final void select(int start, int end) {
        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                ((JTextComponent) obj).select(start, end);
            }
        }
    }

    /**
     * Selects all of the text in the edit field.  Applies only if in edit mode.
     */
    public final void selectAll() {
        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                ((JTextComponent) obj).selectAll();
            }
        }
    }

    /**
     * Sets up whether or not the drop-down is visible.
     */
    public final void setDroppedDown(boolean value) {
        if (value)
            jcombobox.showPopup();
        else
            jcombobox.hidePopup();
    }

    /**
     * Sets an item into the drop-down.
     * @param index Place into the drop-down
     * @param item Object to put into the drop-down.
     */
    public final void setItem(int index, Object item) {
        loading = true;
        // Replacement is a remove then insert at the same index, after which sorting may move the
        // new item.
        model.removeElementAt(index);
        model.insertElementAt(item, index);
        sort();
        loading = false;
    }

    /**
     * Sets a list of objects into the drop-down.
     * @param values
     */
    public final void setItems(Object[] values) {
        loading = true;
        String currentText = getText();
        model.removeAllElements();
        for (int i = 0; i < values.length; i++)
            model.addElement(values[i]);

        // The selection is cleared before and after sorting because sort() re-selects the
        // previously selected item; the second call undoes that so the new list starts with
        // nothing selected.
        jcombobox.setSelectedIndex(-1);
        sort();
        jcombobox.setSelectedIndex(-1);
        selectedIndex = -2;
        // For an editable box the typed text is restored after the list is replaced, since
        // clearing the model would otherwise drop it.
        if (getStyle() == 1)
            setText(currentText);

        loading = false;

        String longest = "";
        if (values.length > 0) {
            if (values[0] != null)
                longest = values[0].toString();

            for (int idx = 1; idx < values.length; idx++) {
                if (values[idx] != null && values[idx].toString().length() > longest.length())
                    longest = values[idx].toString();
            }

            resize(jcombobox, longest);
        }
    }

    /**
     * Sets the drop-down list to a specific list of strings.
     */
    public final void setStringVector(Vector values) {
        Vector oldVector = getStringVector();
        if (values == null) {
            model.removeAllElements();
        } else {
            setItems(values.toArray());
        }
        // The old strings are captured before the list changes so listeners get both values.
        firePropertyChange("stringVector", oldVector, values);
    }

    /**
     * Sets the list of strings in the drop-down.
     */
    public final void setStringItems(String[] values) {
        if (values == null) {
            model.removeAllElements();
        } else
            setItems(values);
    }

    /**
     * Sets up the maximum number of items that can be seen in the drop-down.
     */
    public final void setMaxDropDownItems(int value) {
        int oldValue = getMaxDropDownItems();
        jcombobox.setMaximumRowCount(value);
        firePropertyChange("maxDropDownItems", oldValue, value);
    }

    /**
     * Not used.
     */
    public final void setMaxLength(int value) {
    }

    /**
     * Sets the index of the selected item.
     */
    public final void setSelectedIndex(int value) {
        // An out-of-range index thrown by Swing is swallowed and leaves the selection unchanged.
        try {
            jcombobox.setSelectedIndex(value);

            // The cached index is updated only while a script runs, so a script that sets the
            // index itself does not get a second selectedIndexChanged for its own change; outside
            // a script the next action event reports it.
            if (evaluating)
                selectedIndex = value;
        } catch (Exception e) {
        }
    }

    /**
     * Sets the index of the object.
     */
    public final int setSelectedItem(Object value) {
        int selected = model.getIndexOf(value);
        jcombobox.setSelectedIndex(selected);

        return selected;
    }

    /**
     * Sets the selected text.
     */
    public final void setSelectedText(String value) {
        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                ((JTextComponent) obj).replaceSelection(value);
            }
        }
    }

    /**
     * Sets the ending position of selected text.
     */
    public final void setSelectionEnd(int value) {
        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                ((JTextComponent) obj).setSelectionEnd(value);
            }
        }
    }

    /**
     * Sets the starting position of selected text.
     */
    public final void setSelectionStart(int value) {
        if (jcombobox.isEditable()) {
            Component obj = jcombobox.getEditor().getEditorComponent();

            if (obj instanceof JTextComponent) {
                ((JTextComponent) obj).setSelectionStart(value);
            }
        }
    }

    /**
     * Sets whether the contents are sorted, and sorts them.
     */
    public final void setSorted(boolean value) {
        loading = true;
        boolean oldValue = getSorted();
        sorted = value;
        sort();
        firePropertyChange("sorted", oldValue, value);
        loading = false;
    }

    private void sort() {
        if (sorted) {
            // The selected item is captured before the model is rebuilt and restored afterwards by
            // value; if it is not found, getIndexOf gives -1 and the selection is cleared.
            Object obj = getSelectedItem();
            Object[] values = getItems();
            // Nulls sort last; other items compare by toString ignoring case, so "apple",
            // "Banana", null stays in that order.
            Arrays.sort(values, new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (o1 == null && o2 == null)
                        return 0;

                    if (o1 == null)
                        return +1;

                    if (o2 == null)
                        return -1;

                    return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
                }
            });

            model.removeAllElements();
            for (int i = 0; i < values.length; i++) {
                model.addElement(values[i]);
            }

            setSelectedItem(obj);
        }
    }

    /**
     * Sets up the styles of this object.
     */
    public final void setStyle(int value) {
        ComboBoxStyle.checkValid(value);

        int oldStyle = getStyle();
        int chrType = -1;

        switch (value) {
        // Style 0 falls through to 1, so simple and drop down behave the same.
        case 0:
            // Simple behaves like drop down.
        case 1:
            chrType = 1;
            jcombobox.setEditable(true);
            // The editor's action listener is attached here only once started, since start_
            // attaches it otherwise; before start nothing is attached.
            if (jcombobox.getEditor() != null && started)
                jcombobox.getEditor().addActionListener(this);
            break;
        case 2:
            chrType = 2;
            // The listener is removed before editing is turned off, while the editor that holds it
            // is still reachable.
            if (jcombobox.getEditor() != null && started)
                jcombobox.getEditor().removeActionListener(this);
            jcombobox.setEditable(false);
            break;
        default:
            break;
        }
        // The chooser handler is installed only for the desktop client; chrType stays -1 for no
        // recognised style, and setChooserHandler then does nothing.
        if (!isWeb())
            jcombobox.setChooserHandler(chrType, jcombobox);
        firePropertyChange("style", oldStyle, value);
    }

    /**
     * Adds an EventHandler notified of the combo box's action and item events.
     * @param eh EventHandler to add
     */
    public void addEventListener(EventHandler eh) {
        if (eventDelegate == null) {
            eventDelegate = new ComboBox.EventDelegate();
            jcombobox.addActionListener(eventDelegate);
            jcombobox.addItemListener(eventDelegate);
        }

        // The first handler creates the delegate and hooks it to the Swing box; later handlers
        // only join its list.
        eventDelegate.add(EventHandler.class, eh);
    }

    /**
     * Removes an EventHandler.
     * @param eh EventHandler to remove
     */
    public void removeEventListener(EventHandler eh) {
        // Calling this before any handler was added throws a NullPointerException, since the
        // delegate only exists after addEventListener.
        eventDelegate.remove(EventHandler.class, eh);

        // The delegate is unhooked and dropped when its last handler leaves, so the next
        // addEventListener hooks up a fresh one.
        if (eventDelegate.getListenerCount(EventHandler.class) == 0) {
            jcombobox.removeActionListener(eventDelegate);
            jcombobox.removeItemListener(eventDelegate);
            eventDelegate = null;
        }
    }

    /**
     * Base handler for the key, popup and document events of a combo box style.
     * Subclasses override the listener and handle methods to implement the
     * behavior of each style.
     */
    class ChooserHandler implements KeyListener,
            PopupMenuListener, DocumentListener {
        protected JComboBox jcombobox;

        /**
         * A null match never matches, and an empty match matches only an empty candidate;
         * otherwise the prefix test ignores case.
         */
        boolean startsWithIgnoreCase(String candidate, String match) {
            if (match == null) {
                return false;
            }
            if (match.length() > candidate.length()) {
                return false;
            }
            if ("".equals(match)) {
                return candidate.equals(match);
            }

            return candidate.toUpperCase().startsWith(match.toUpperCase());
        }

        public ChooserHandler(JComboBox comboBox) {
            this.jcombobox = comboBox;
        }

        void handle(DocumentEvent e) {
        }

        void handle(PopupMenuEvent e) {
        }

        void handle(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
        }

        public void removeUpdate(DocumentEvent e) {
        }

    }

    /**
     * Implements the DropDown behavior of JComboBox
     */
    class DropDownChooserHandler extends ChooserHandler {

        public DropDownChooserHandler(JComboBox comboBox) {
            super(comboBox);
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            handle(e);
        }

        public void keyPressed(KeyEvent e) {
            handle(e);
        }

        public void changedUpdate(DocumentEvent e) {
            handle(e);
        }

        public void insertUpdate(DocumentEvent e) {
            handle(e);
        }

        public void removeUpdate(DocumentEvent e) {
            handle(e);
        }

        void handle(DocumentEvent e) {
        }

        void handle(KeyEvent e) {
        }

        void handle(PopupMenuEvent e) {
        }

    }

    /**
     * Implements the DropDownList behavior of JComboBox
     */
    class DropDownListChooserHandler extends ChooserHandler {

        public DropDownListChooserHandler(JComboBox comboBox) {
            super(comboBox);
        }

        public void keyPressed(KeyEvent e) {
            handle(e);
        }

        void handle(KeyEvent e) {
            int keyCode = e.getKeyCode();

            if (!jcombobox.isEnabled()) {
                return;
            }

            if (isNavigationKey(keyCode))
                return;

            if (e.isActionKey())
                return;

            // Keys held with Alt, Control or Meta are left to other handlers, as are arrows and
            // other action keys.
            if (!isTypeAheadKey(e))
                return;

            Object o = lookupItem(e.getKeyChar());
            if (o == null)
                return;

            jcombobox.setSelectedItem(o);
        }

        protected boolean isNavigationKey(int keyCode) {
            return keyCode == KeyEvent.VK_UP
                    || keyCode == KeyEvent.VK_DOWN
                    || keyCode == KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0).getKeyCode()
                    || keyCode == KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0).getKeyCode();
        }

        static final long interval = 1000L;
        String pattern = "";
        long lastTime = 0L;

        // Type-ahead: returns the item sharing the longest prefix with the typed pattern.
        private Object lookupItem(char ch) {
            boolean isTyped = false;
            // Keys typed more than one second apart start a new pattern and fall back to Swing's
            // own single-character selection; keys within the interval extend the pattern, so
            // typing "ab" quickly matches an item starting with "AB".
            if (System.currentTimeMillis() - lastTime > interval) {
                this.pattern = ("" + ch);
                // This is always true for a freshly built one-character pattern, so every restart
                // takes the selectWithKeyChar path.
                if (pattern.startsWith(ch + ""))
                    isTyped = true;
            }
            else {
                pattern += ch;
            }
            lastTime = System.currentTimeMillis();
            if (isTyped) {
                jcombobox.selectWithKeyChar(ch);
                return null;
            }

            Object value = jcombobox.getModel().getSelectedItem();

            Object best = null;
            // The pattern is upper-cased once and each item character is upper-cased while
            // comparing, making the match case-insensitive.
            pattern = pattern.toUpperCase();
            int patternLength = 0;
            int totalElements = jcombobox.getModel().getSize();
            for (int i = 0; i < totalElements; i++) {
                Object code = jcombobox.getModel().getElementAt(i);
                String trial = code.toString();

                int commonCharLength = 0;

                int len = trial.length();
                int len2 = pattern.length();
                int n = Math.min(len, len2);
                char[] cval2 = pattern.toCharArray();
                char[] cval1 = trial.toCharArray();
                int i1 = 0;

                label:

                while (i1 < n) {
                    if (Character.toUpperCase(cval1[i1]) != cval2[i1])
                        break label;
                    ++i1;
                    ++commonCharLength;

                    // best moves only to an item whose common prefix is longer than the best so
                    // far, so the first item with the longest shared prefix wins.
                    if (patternLength < commonCharLength && best != code)
                        best = code;
                    if (best == code)
                        patternLength = commonCharLength;

                    // An item containing the whole pattern as a prefix is returned at once without
                    // scanning the rest.
                    if (commonCharLength == len2)
                        return code;

                }

            }
            return best;
        }

        boolean isTypeAheadKey(KeyEvent e) {
            return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
        }

    }

    /**
     * The Swing combo box behind this component; installs the chooser handler of the current style.
     */
    class DefaultComboBox extends JComboBox {
        /**
         * @param model
         */
        public DefaultComboBox(ComboBoxModel model) {
            super(model);
        }

        // JComboBox stuff

        ChooserHandler chooserHandler = null;
        KeyListener oldKeyHandler = null;

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Each paint hands the Graphics to the base component, which may use it to measure
            // text.
            ComboBox.this.setGraphics(g);
        }

        public synchronized void setChooserHandler(int dwStyle, DefaultComboBox jcombobox) {
            //  COMBO_BOX Style (0 - Simple, 1 - Drop Down, 2 - Drop Down List)
            if (0 == dwStyle || 2 == dwStyle) {
                // A new handler is created only when the style's handler type changes; repeated
                // calls for the same style keep the existing one.
                if (!(chooserHandler instanceof DropDownListChooserHandler) || chooserHandler == null) {
                    chooserHandler = new DropDownListChooserHandler(jcombobox);
                    reInstallListener(chooserHandler, jcombobox);
                }
            } else if (1 == dwStyle) {
                if (!(chooserHandler instanceof DropDownChooserHandler) || chooserHandler == null) {
                    chooserHandler = new DropDownChooserHandler(jcombobox);
                    reInstallListener(chooserHandler, jcombobox);
                }
            }
        }

        private void reInstallListener(ChooserHandler newKeyHandler, DefaultComboBox jcombobox) {
            // keyListener on jcombobox
            reInstallKeyListener(newKeyHandler, jcombobox);
        }

        // Replaces the UI's key handler with the chooser handler for non-editable combo boxes.
        private void reInstallKeyListener(ChooserHandler newKeyHandler, DefaultComboBox jcombobox) {
            if (jcombobox.getUI() instanceof javax.swing.plaf.basic.BasicComboBoxUI) {
                KeyListener listeners[] = jcombobox.getKeyListeners();
                KeyListener found = null;

                int l = listeners.length;
                for (int i = 0; i < l; i++) {
                    // When both listener kinds are present, the last one in the array is the one
                    // acted on.
                    if (listeners[i] instanceof BasicComboBoxUI.KeyHandler)
                        found = listeners[i];
                    else if (listeners[i] instanceof ChooserHandler)
                        found = listeners[i];
                }

                // The editable branch sets oldKeyHandler to null first, so the UI key handler is
                // not put back here; only the chooser handler is removed.
                if (jcombobox.isEditable()) {
                    // Makes sure the keyHandler is Null.
                    oldKeyHandler = null;

                    if (found instanceof ChooserHandler) {
                        // Remove keyListener
                        jcombobox.removeKeyListener(found);
                        // set old value
                        jcombobox.addKeyListener(oldKeyHandler);
                    }
                } else {
                    // For a non-editable box the UI's KeyHandler is swapped for the chooser
                    // handler, which then owns type-ahead key handling.
                    if (found instanceof BasicComboBoxUI.KeyHandler) {
                        // Old KeyHandler
                        oldKeyHandler = found;
                        // Remove old
                        jcombobox.removeKeyListener(found);
                        // taking over owner of event
                        jcombobox.addKeyListener(newKeyHandler);
                    }
                }
            }
        }
    }

    /**
     * A delegate that passes ActionEvents and ItemEvents to EventHandlers.
     */
    class EventDelegate extends javax.swing.event.EventListenerList implements
            ActionListener, ItemListener {
        public void actionPerformed(ActionEvent event) {
            dispatch(event);
        }

        public void itemStateChanged(ItemEvent event) {
            dispatch(event);
        }

        /**
         * Dispatches an event to the registered handlers.
         * @param event
         */
        private void dispatch(EventObject event) {
            Object[] listeners = getListenerList();

            // Dispatch events to all EventHandlers from last to first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == EventHandler.class) {
                    EventHandler eh = (EventHandler) listeners[i + 1];
                    eh.dispatch(ComboBox.this, event);
                }
            }
        }
    }
}
