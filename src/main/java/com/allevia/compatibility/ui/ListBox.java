/*
 * Wraps a Swing list in a scroll pane and exposes it as a scriptable list box whose items live in
 * one DefaultListModel shared by the list and by every item method. The add, insert, set,
 * bulk-load and sort paths raise the loading flag around their model changes, so valueChanged does
 * not run the selectedIndexChanged script for selection churn they cause. Listeners are attached
 * by start_ and removed by stop_. When sorted is on, each of those paths re-sorts the model
 * case-insensitively and reselects the item that was selected before. Property setters report old
 * and new values through firePropertyChange.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.UIConstants;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListBox extends TextBase implements MouseListener, ListSelectionListener
{
  public final static String DOUBLE_CLICK = "doubleClick";
  public final static String SELECTED_INDEX_CHANGED = "selectedIndexChanged";

  /**
   * Event names this component can bind scripts to; getEvents hands out this same array rather
   * than a copy.
   */
  private static final String[] events = {
      DOUBLE_CLICK,
      "formPropertyChanged",
      "globalPropertyChanged",
      SELECTED_INDEX_CHANGED
  };

  private TextList jlist;
  private JScrollPane jscrollpane;
  private DefaultListModel model;
  private boolean sorted = false;
  private boolean enabled = true;
  /**
   * True while the model is being rebuilt or re-sorted; valueChanged checks it to keep those
   * changes from reaching the selectedIndexChanged script.
   */
  private boolean loading = false;
  /**
   * Guards start_ so a second call does not register this object as a listener twice, which would
   * run each script twice per event.
   */
  private boolean started = false;

  public ListBox() {
    super();
    model = new DefaultListModel();

    jlist = new TextList(model);
    jscrollpane = new JScrollPane(jlist);
    jscrollpane.setFocusable(false);
    jscrollpane.setBorder(UIConstants.singleBorder);
    jscrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane.setBackground(jlist.getBackground());

    initializeSize(new Dimension(50, 50));
  }

  protected boolean getEnabled_() {
    return enabled;
  }

  /**
   * When cachingResize is true, only the selection listener is added, so double clicks do not run
   * the doubleClick script.
   */
  protected void start_(boolean cachingResize) {
    if (started) return;

    started = true;
    setWeb(cachingResize);
    jlist.addListSelectionListener(this);

    if (!cachingResize)
      jlist.addMouseListener(this);
  }

  /**
   * Clearing started lets a later start_ attach the listeners again.
   */
  protected void stop_() {
    started = false;

    jlist.removeMouseListener(this);
    jlist.removeListSelectionListener(this);
  }

  /**
   * The scroll pane is not focusable and focus_ targets the inner list, so key listeners are also
   * registered on the list, where key events arrive.
   */
  public void addKeyListener(KeyListener l) {
    super.addKeyListener(l);
    jlist.addKeyListener(l);
  }

  public void removeKeyListener(KeyListener l) {
    super.removeKeyListener(l);
    jlist.removeKeyListener(l);
  }

  public void mouseClicked(MouseEvent e) {
    // Matches a click count of exactly 2, so the third event of a triple click has a count of 3
    // and does not run the script again.
    if (e.getClickCount() == 2)
      fireEvaluateScript(ListBox.DOUBLE_CLICK, null);
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void valueChanged(ListSelectionEvent e) {
    // Skips the intermediate events of a drag selection and any change made while loading is set,
    // so the script runs once per settled user selection.
    if (!e.getValueIsAdjusting() && !loading)
      fireEvaluateScript(ListBox.SELECTED_INDEX_CHANGED, null);
  }

  public String getBaseName() {
    return "listbox";
  }

  public String[] getEvents() {
    return events;
  }

  public String getDoubleClickScript() {
    return retrieve(DOUBLE_CLICK);
  }

  public void setDoubleClickScript(String script) {
    put(DOUBLE_CLICK, script);
  }

  public String getSelectedIndexChangedScript() {
    return (retrieve(SELECTED_INDEX_CHANGED));
  }

  public void setSelectedIndexChangedScript(String script) {
    put(SELECTED_INDEX_CHANGED, script);
  }

  protected boolean getFocused_() {
    return jlist.hasFocus();
  }

  protected String getText_() {
    return null;
  }

  protected boolean focus_() {
    jlist.requestFocus();
    return jlist.hasFocus();
  }

  /**
   * Invalidates and re-lays out the scroll pane before repainting, so the viewport reflects
   * changed items or fonts.
   */
  protected void repaint_() {
    jscrollpane.invalidate();
    jscrollpane.doLayout();
    jlist.repaint();
  }

  protected void select_() {
    jlist.requestFocus();
  }

  protected void setBackColor_(java.awt.Color aColor) {
    jscrollpane.setBackground(aColor);
    jlist.setBackground(aColor);
  }

  /**
   * Stores the requested state even when the parent is disabled, so getEnabled_ reports what was
   * asked for while both widgets stay disabled.
   */
  protected void setEnabled_(boolean value) {
    enabled = value;
    if (isParentEnabled()) {
      jscrollpane.setEnabled(value);
      jlist.setEnabled(value);
    }
    else {
      jscrollpane.setEnabled(false);
      jlist.setEnabled(false);
    }
  }

  /**
   * Unlike setEnabled_, enable and disable change only the widgets and leave the stored enabled
   * flag untouched.
   */
  protected void enable()
  {
    jscrollpane.setEnabled(true);
    jlist.setEnabled(true);
  }

  protected void disable()
  {
    jscrollpane.setEnabled(false);
    jlist.setEnabled(false);
  }

  protected void setFont_(java.awt.Font aFont) {
    jscrollpane.setFont(aFont);
    jlist.setFont(aFont);
    // Resizes to fit the string forms of the items only when there is at least one item.
    if (getItems().length > 0)
      resize((JComponent) getNativeComponent(), getStringItems());
  }

  protected void setForeColor_(java.awt.Color aColor) {
    jscrollpane.setForeground(aColor);
    jlist.setForeground(aColor);
  }

  /**
   * Replaces the whole item list with a single item holding the given text.
   */
  protected void setText_(String aValue) {
    String[] itms = new String[1];
    itms[0] = aValue;
    setStringItems(itms);
  }

  protected void setToolTipText_(String aToolTip) {
    jscrollpane.setToolTipText(aToolTip);
    jlist.setToolTipText(aToolTip);
  }

  protected void setVisible_(boolean aVisible) {
    jscrollpane.setVisible(aVisible);
    jlist.setVisible(aVisible);
  }

  public Object getNativeComponent() {
    return jscrollpane;
  }

  protected JList getList() {
    return jlist;
  }

  /**
   * The returned index is the append position, taken before sorting; with sorting on, adding
   * "apple" to ["pear"] returns 1 although "apple" ends up at 0.
   */
  public final int addItem(Object item) {
    loading = true;
    int index = model.size();
    model.addElement(item);
    sort();
    loading = false;
    return index;
  }

  public final void beginUpdate() {
  }

  public final void endUpdate() {
  }

  /**
   * Case-insensitive prefix search that returns the first matching index or -1; an empty string
   * matches index 0 whenever the list has items.
   */
  public final int findString(String str) {
    // get set to perform case-insensitive match
    int index = -1;
    str = str.toLowerCase();

    // search the list for matching item
    String val;
    for (int i = 0; i < model.size(); i++) {
      val = model.elementAt(i).toString().toLowerCase();
      if (val.startsWith(str)) {
        index = i;
        break;
      }
    }
    return (index);
  }

  /**
   * Same prefix search, starting at startindex without wrapping around, so a start past the last
   * item returns -1.
   */
  public final int findString(String str, int startindex) {
    // get set to perform case-insensitive match
    int index = -1;
    str = str.toLowerCase();

    // search the list for matching item
    String val;
    for (int i = startindex; i < model.size(); i++) {
      val = model.elementAt(i).toString().toLowerCase();
      if (val.startsWith(str)) {
        index = i;
        break;
      }
    }
    return (index);
  }

  /**
   * Case-insensitive whole-string match: "ABC" matches "abc" but not "abcd".
   */
  public final int findStringExact(String str) {
    // get set to perform case-insensitive match
    int index = -1;
    str = str.toLowerCase();

    // search the list for matching item
    String val;
    for (int i = 0; i < model.size(); i++) {
      val = model.elementAt(i).toString().toLowerCase();
      if (val.equals(str)) {
        index = i;
        break;
      }
    }
    return (index);
  }

  /**
   * Exact-match variant that starts at startindex and does not wrap around.
   */
  public final int findStringExact(String str, int startindex) {
    // get set to perform case-insensitive match
    int index = -1;
    str = str.toLowerCase();

    // search the list for matching item
    String val;
    for (int i = startindex; i < model.size(); i++) {
      val = model.elementAt(i).toString().toLowerCase();
      if (val.equals(str)) {
        index = i;
        break;
      }
    }
    return (index);
  }

  /**
   * Maps the current border's class back to a BorderStyle constant. For a compound border only the
   * outside border counts, and an unrecognised border type or bevel type leaves the result at 0.
   */
  public final int getBorderStyle() {
    Border border = jscrollpane.getBorder();
    int style = 0;

    if (border instanceof CompoundBorder)
      border = ((CompoundBorder) border).getOutsideBorder();

    if (border instanceof EmptyBorder) {
      style = BorderStyle.NONE;
    } else if (border instanceof LineBorder) {
      style = BorderStyle.FIXED_SINGLE;
    } else if (border instanceof BevelBorder) {
      BevelBorder bb = (BevelBorder) border;
      if (bb.getBevelType() == BevelBorder.LOWERED) {
        style = BorderStyle.FIXED_3D;
      } else if (bb.getBevelType() == BevelBorder.RAISED) {
        style = BorderStyle.RAISED_3D;
      }
    }
    return style;
  }

  public final int getColumnWidth() {
    return 0;
  }

  public final boolean getIntegralHeight() {
    return false;
  }

  public final Object getItem(int index) {
    return model.elementAt(index);
  }

  public final int getItemCount() {
    return model.size();
  }

  /**
   * Returns a new array filled from the model, so changing the array does not change the list.
   */
  public final Object[] getItems() {
    Object[] itms = new Object[model.size()];
    model.copyInto(itms);
    return itms;
  }

  /**
   * Null items are skipped, so the vector can be shorter than getItemCount and its indexes need
   * not line up with the model's.
   */
  public final Vector getStringVector() {
    Object[] objs = getItems();
    Vector stringvector = new Vector();

    if (objs != null && objs.length > 0) {
      for (int i = 0; i < objs.length; i++) {
        if(objs[i] != null)
          stringvector.add(objs[i].toString());
      }
    }

    return stringvector;
  }

  public final String[] getStringItems() {
    Vector vec = getStringVector();
    String[] arr = new String[vec.size()];
    vec.copyInto(arr);
    return arr;
  }

  public final boolean getMultiColumn() {
    return false;
  }

  public final int getPreferredHeight() {
    return 0;
  }

  public final boolean getScrollAlwaysVisible() {
    return (jscrollpane.getVerticalScrollBarPolicy() == 22);
  }

  public final boolean getSelected(int index) {
    return jlist.isSelectedIndex(index);
  }

  public final int getSelectedIndex() {
    return jlist.getSelectedIndex();
  }

  public final int[] getSelectedIndices() {
    return jlist.getSelectedIndices();
  }

  public final Object getSelectedItem() {
    return jlist.getSelectedValue();
  }

  public final Object[] getSelectedItems() {
    return jlist.getSelectedValues();
  }

  /**
   * Swing has no no-selection mode, and setSelectionMode maps NONE and ONE to SINGLE_SELECTION, so
   * after setting NONE this reads back ONE.
   */
  public final int getSelectionMode() {
    int dsSel = 0;
    int listSel = jlist.getSelectionMode();

    switch (listSel) {
      case ListSelectionModel.SINGLE_SELECTION:
        dsSel = SelectionMode.ONE;
        break;
      case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
        dsSel = SelectionMode.MULTI_SIMPLE;
        break;
      case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
        dsSel = SelectionMode.MULTI_EXTENDED;
        break;
    }
    return dsSel;
  }

  public final boolean getSorted() {
    return sorted;
  }

  public final int getTopIndex() {
    return jlist.getFirstVisibleIndex();
  }

  public final boolean getUseTabStops() {
    return false;
  }

  /**
   * With sorting on, the item may not stay at the requested index, because sort runs right after
   * the insert.
   */
  public final void insertItem(int index, Object item) {
    loading = true;
    model.insertElementAt(item, index);
    sort();
    loading = false;
  }

  /**
   * Unlike the add paths, the removal methods do not raise loading, so selection changes they
   * cause reach valueChanged.
   */
  public void removeAll() {
    model.removeAllElements();
  }

  public final void removeItem(int index) {
    model.removeElementAt(index);
  }

  /**
   * Returns the item's index before removal, or -1 if it is absent, in which case the model is
   * left unchanged.
   */
  public final int removeItem(Object item) {
    int index = model.indexOf(item);
    model.removeElement(item);
    return index;
  }

  public final void setBorderStyle(int value) {
    BorderStyle.checkValid(value);
    // The old style is read before the border is replaced, so the property change carries the
    // previous and new values.
    int val = getBorderStyle();
    switch (value) {
      case BorderStyle.NONE:
        jscrollpane.setBorder(UIConstants.noneBorder);
        break;
      case BorderStyle.FIXED_SINGLE:
        jscrollpane.setBorder(UIConstants.singleBorder);
        break;
      case BorderStyle.FIXED_3D:
        jscrollpane.setBorder(UIConstants.fixed3dBorder);
        break;
      case BorderStyle.RAISED_3D:
        jscrollpane.setBorder(UIConstants.raised3dBorder);
        break;
    }
    firePropertyChange("borderStyle", val, value);
  }

  public final void setColumnWidth(int value) {
  }

  public final void setItem(int index, Object item) {
    loading = true;
    model.setElementAt(item, index);
    sort();
    loading = false;
  }

  /**
   * Clears, refills, sorts and clears the selection while loading is set, so none of these steps
   * runs the selection script. Auto-resize is keyed on the first item being a String.
   */
  public final void setItems(Object[] items) {
    loading = true;
    model.removeAllElements();
    for (int i = 0; i < items.length; i++)
      model.addElement(items[i]);
    sort();
    jlist.setSelectedIndex(-1);
    loading = false;
    if (items.length > 0 && getAutoResize() && items[0] instanceof String) {
      String[] s = new String[items.length];
      for (int i = 0; i < items.length; i++)
        s[i] = (String) items[i];
      resize((JComponent) getNativeComponent(), s);
    }
  }

  public final void setStringVector(Vector items) {
    // Old string values are captured first for the property change; a null vector clears the
    // model, and otherwise each element is cast to String.
    Vector val = getStringVector();
    if (items == null)
      model.removeAllElements();
    else {
      String[] itms = new String[items.size()];
      for (int i = 0; i < items.size(); i++)
        itms[i] = (String) items.elementAt(i);

      setStringItems(itms);
    }
    firePropertyChange("stringVector", val, items);
  }

  /**
   * A null array clears the model directly, skipping the selection reset and the resize that
   * setItems performs.
   */
  public final void setStringItems(String[] items) {
    if (items == null)
      model.removeAllElements();
    else
      setItems(items);
  }

  public final void setMultiColumn(boolean value) {
  }

  public final void setScrollAlwaysVisible(boolean value) {
    boolean val = getScrollAlwaysVisible();
    if (value)
      jscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    else
      jscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    firePropertyChange("scrollAlwaysVisible", val, value);
  }

  /**
   * Adds to or removes from the current selection; in Swing's SINGLE_SELECTION mode, adding an
   * index replaces the existing selection instead.
   */
  public final void setSelected(int index, boolean value) {
    ListSelectionModel model = jlist.getSelectionModel();
    if (value) {
      model.addSelectionInterval(index, index);
    }
    else {
      model.removeSelectionInterval(index, index);
    }
  }

  public final void setSelectedRange(int item1, int item2) {
    if (getSelectionMode() != SelectionMode.NONE) {
      if (getSelectionMode() == SelectionMode.ONE) {
        // In single-selection mode only item1 is selected and item2 is ignored.
        setSelectedIndex(item1);
      }
      else {
        ListSelectionModel model = jlist.getSelectionModel();
        model.addSelectionInterval(item1, item2);
      }
    }
  }

  /**
   * A negative index clears the selection, and any exception thrown by the list is swallowed,
   * leaving the selection unchanged.
   */
  public final void setSelectedIndex(int index) {
    try {
      if (index < 0) jlist.clearSelection();
      else jlist.setSelectedIndex(index);
    }
    catch (Exception e) {
      // ignored
    }
  }

  /**
   * The returned index comes from the model, -1 if the item is absent, and passing true makes the
   * list scroll the item into view.
   */
  public final int setSelectedItem(Object item) {
    int index = model.indexOf(item);
    jlist.setSelectedValue(item, true);
    return index;
  }

  public void setSelectionMode(int value) {
    SelectionMode.checkValid(value);
    int cur = getSelectionMode();

    switch (value) {
      case SelectionMode.NONE:
      case SelectionMode.ONE:
        jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        break;
      case SelectionMode.MULTI_SIMPLE:
        jlist.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        break;
      case SelectionMode.MULTI_EXTENDED:
        jlist.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        break;
    }

    firePropertyChange("selectionMode", cur, value);
  }

  /**
   * Loading stays set across both the sort and the property change. Turning sorting off does not
   * restore the earlier item order.
   */
  public final void setSorted(boolean value) {
    loading = true;
    boolean val = getSorted();
    sorted = value;
    sort();
    firePropertyChange("sorted", val, value);
    loading = false;
  }

  public final void setUseTabStops(boolean value) {
  }

  /**
   * Copies the items out, sorts them with nulls last and the rest case-insensitively by toString,
   * then rebuilds the model; ["b", null, "A"] becomes ["A", "b", null]. Collections.sort is
   * stable, so items equal apart from case keep their relative order. Only the first selected
   * value is restored, by equality, so with duplicates the first equal item is selected and any
   * other selected items are dropped.
   */
  private void sort() {
    if (sorted) {
      Object obj = getSelectedItem();
      ArrayList list = new ArrayList();
      for (int i = 0; i < model.size(); i++)
        list.add(model.elementAt(i));
      Collections.sort(list, new Comparator() {
        public int compare(Object o1, Object o2) {
          if (o1 == null && o2 == null)
            return 0;
          if (o1 == null)
            return 1;
          if (o2 == null)
            return -1;
          return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
        }
      });
      model.removeAllElements();
      for (int i = 0; i < list.size(); i++)
        model.addElement(list.get(i));
      if (obj != null)
        setSelectedItem(obj);
    }
  }

  /**
   * List subclass that hands each paint's Graphics to the enclosing ListBox after the normal
   * painting is done.
   */
  class TextList extends JList {
    public TextList(DefaultListModel model) {
      super(model);
    }

    protected void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      ListBox.this.setGraphics(graphics);
    }
  }
}
