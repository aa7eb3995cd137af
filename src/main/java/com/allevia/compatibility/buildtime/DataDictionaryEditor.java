/*
 * A Swing panel for editing a DataDictionary: a top list shows the dictionary's classes in sorted
 * order, a lower DataDictionaryClassControl edits the selected one, and a toolbar adds, removes or
 * closes. setObject moves this panel's listeners from the old dictionary to the new one and
 * refills the list; change, save and refresh notices reapply the same dictionary, and a delete
 * notice clears it. Choosing a list entry hands it to the lower control and fires a select event.
 * Edit and select listeners registered here are also passed on to the lower control. A modal inner
 * dialog offers type names from the static map that the dictionary does not hold yet.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DataDictionaryEditor extends javax.swing.JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {

  /**
   * Maps a display name to a Class, filled once at class load and shared by every editor and its
   * dialogs; the dialog turns the picked name back into a Class through it.
   */
  static Hashtable map = new Hashtable();
  /**
   * Dictionary being edited, or null.
   */
  private DataDictionary m_object = null;
  /**
   * Holds both edit and select listeners, kept apart by their listener class key.
   */
  private EventListenerList m_listeners = new EventListenerList();

  static {
    // getFields yields the public fields, and each is expected to be static and hold a Number
    // whose short value is a type id.
    Field[] fields = IObjectTypes.class.getFields();

    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];

      try {
        // A field that isn't a readable static Number throws here; it is logged and skipped, so
        // the other fields are still mapped.
        Class cls = ClassUtility.toClass(((Number) field.get(null)).shortValue());

        // Ids that ClassUtility cannot map give null and are left out; two types with the same
        // display name leave only the one put last.
        if (cls != null) map.put(ClassUtility.getDisplayName(cls), cls);
      } catch (Exception ex) {
        EventLog.logException(ex, DataDictionaryEditor.class, "static(" + field.getName() + ")");
      }
    }
  }

  public DataDictionaryEditor() {
    initForm();
  }

  public Object getObject() {
    return m_object;
  }

  /**
   * With null, the old dictionary loses its listeners but the list is not refilled.
   */
  public void setObject(Object object) {
    // instanceof is false for null, so this also guards the first call; unhooking first stops a
    // replaced dictionary from driving this panel.
    if (m_object instanceof DataDictionary) {
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }

    // A value that isn't a DataDictionary throws ClassCastException here, after the old listeners
    // are gone.
    m_object = (DataDictionary) object;

    if (m_object instanceof DataDictionary) {
      //populate list with class names and select first
      //if there is at least one
      Vector vClasses = Utility.sort(m_object.getClasses());

      lClasses.setListData(vClasses);
      // Selecting index 0 fires the list's selection listener, which pushes the first class into
      // the lower control.
      if (vClasses.size() > 0) lClasses.setSelectedIndex(0);

      // Every refresh through setObject removes these registrations before adding them again.
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
    }
  }

  /**
   * Any change notice rebuilds the list from the same dictionary, so the selection goes back to
   * the first class.
   */
  public void dispatch(ClientObjectEvent event) {
    setObject(getObject());
  }

  public void objectSaved(KeyedStatusEvent event) {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent event) {
    setObject(getObject());
  }

  public void objectDeleted(KeyedStatusEvent event) {
    setObject(null);
  }

  /**
   * Registered both here and on the lower control so its edit events reach the same listener;
   * removal must mirror this.
   */
  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);

    bottom.addEventListener(listener);
  }

  public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);

    bottom.removeEventListener(listener);
  }

  private void invoke(EditEvent event) {
    //most recently added listeners are notified first
    Object[] listeners = m_listeners.getListeners(IEditEventListener.class);

    for (int i = listeners.length - 1; i >= 0; i--) ((IEditEventListener) listeners[i]).onEditEvent(event);
  }

  public void addEventListener(ISelectEventListener listener) {
    m_listeners.add(ISelectEventListener.class, listener);

    bottom.addEventListener(listener);
  }

  public void removeEventListener(ISelectEventListener listener) {
    m_listeners.remove(ISelectEventListener.class, listener);

    bottom.removeEventListener(listener);
  }

  private void invoke(SelectEvent event) {
    //most recently added listeners are notified first
    Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);

    for (int i = listeners.length - 1; i >= 0; i--) ((ISelectEventListener) listeners[i]).onSelectEvent(event);
  }

  /**
   * The dialog's text is used only if it closed with OK, and the dialog is disposed before the
   * text is used. A cancelled or empty name adds nothing. Selecting the new class, and scrolling
   * to it, fires the list listener, which loads it below. Failures go to
   * EventLog.dispatchException.
   */
  private void doAddClass() {
    DlgSelectClass dsc = new DlgSelectClass(this);
    String sClass = dsc.showDialog() ? dsc.getResult() : null;

    dsc.dispose();

    if (sClass != null && sClass.length() > 0) {
      try {
        DataDictionaryClass ddc = m_object.addClass(sClass);

        lClasses.setSelectedValue(ddc, true);
      } catch (Exception ex) {
        EventLog.dispatchException(ex, this, "doAddClass(" + sClass + ")");
      }
    }
  }

  /**
   * The index is read before removal, so afterwards the class count is one less. With 3 classes,
   * removing index 1 leaves 2, and 1 < 2 selects index 1, the former next one. Removing index 2
   * leaves 2, and 2 == 2 selects index 1. Removing the only class leaves 0: neither selection
   * branch holds, so a select event is sent with the dictionary itself.
   */
  private void doRemove() {
    Object obj = lClasses.getSelectedValue();

    if (obj instanceof DataDictionaryClass) {
      int iSelectedClass = lClasses.getSelectedIndex();

      m_object.remove((DataDictionaryClass) obj);

      if (iSelectedClass < m_object.getClasses().size()) {

        //item deleted, select next selection
        lClasses.setSelectedIndex(iSelectedClass);
      } else if (iSelectedClass == m_object.getClasses().size() && iSelectedClass > 0) {

        //deleted last item, select last item
        lClasses.setSelectedIndex(iSelectedClass - 1);
      } else if (m_object.getClasses().size() == 0) {

        //there are no items.  invoke select event w/ top instance
        invoke(new SelectEvent(m_object));
      }
    }
  }

  private void doClose() {
    // Sends listeners an edit event with code 16 for the current dictionary; the panel does not
    // hide itself.
    invoke(new EditEvent(getObject(), 16));
  }

  /**
   * A class goes to the lower control and becomes the select event's source; null or any other
   * value clears the control and reports the dictionary, if there is one.
   */
  private void itemSelected(Object obj) {
    if (obj instanceof DataDictionaryClass) {
      bottom.setObject(obj);

      invoke(new SelectEvent(obj));
    } else if (m_object != null) {
      bottom.setObject(null);

      invoke(new SelectEvent(m_object));
    }
     // Remove is enabled only for a class that is not checked out; when the lower control is
     // empty, the button keeps its last state.
     if (bottom.getObject() != null) {
      Boolean isClass = (Boolean) (bottom.getObject() instanceof DataDictionaryClass);
      Boolean checkout = (Boolean) (!(((DataDictionaryClass) bottom.getObject()).isCheckedOut()));

      if (isClass && checkout)
         tbRemove.setEnabled(true);
      else
          tbRemove.setEnabled(false);
    }

  }

  /**
   * Starts from every display name in the map and drops those of classes already in the
   * dictionary. With keys A, B and C and a dictionary holding B, the result is A and C, in
   * Hashtable order, which the dialog sorts. A name that can't be resolved is logged and left in.
   */
  private String[] getAvailableClasses() {
    List lKeys = Utility.toList(map.keys());

    for (ListIterator it = m_object.getClasses().listIterator(); it.hasNext();) {
      DataDictionaryClass ddc = (DataDictionaryClass) it.next();

      try {
        lKeys.remove(ClassUtility.getDisplayName(DataDictionaryClass.findClassId(ddc.getName())));
      } catch (Exception ex) {
        EventLog.logException(ex, this, "getAvailableClasses(" + ddc.getName() + ")");
      }
    }

    return (String[]) Utility.toArray(String.class, lKeys);
  }

  //controls
 
  JToolBar toolBar = new JToolBar();
  JButton tbAddClass = new ToolBarButton(DataDictionaryClass.class);
  JButton tbRemove = new ToolBarButton("images/delete.gif");
  JButton tbClose = new ToolBarButton("images/btnClose.gif");
  /**
   * Lists the dictionary's classes, drawn by bean name through ClassCellRenderer.
   */
  JList lClasses = new JList();
  /**
   * Lower editor; it gets the same edit and select listeners as this panel.
   */
  DataDictionaryClassControl bottom = new DataDictionaryClassControl();
  JSplitPane vSplitPane = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);

  class ClassCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // Passes the bean name in place of a class so the default label shows it; other values pass
      // unchanged.
      return super.getListCellRendererComponent(list, value instanceof DataDictionaryClass ? ((DataDictionaryClass) value).getBeanName() : value, index, isSelected, cellHasFocus);
    }
  }


  /**
   * The result is the typed text; picking from the list fills it with the full Java class name,
   * not the display name.
   */
  class DlgSelectClass extends JBaseDialog {

    /**
     * Becomes true only through OK or a double-click; closing the window leaves it false.
     */
    boolean rc = false;
    JList lAvailables = new JList();
    JTextField edName = new JTextField();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    /**
     * Uses the nearest Frame as owner. The list comes from the enclosing editor, so that editor
     * must hold a dictionary when the dialog is made.
     */
    DlgSelectClass(Component parent) {
      this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

      setLocationRelativeTo(parent);
      lAvailables.setListData(Utility.sort(getAvailableClasses()));
    }

    private DlgSelectClass(Frame parent, boolean modal) {
      super(parent, modal);
      initForm();
      UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {
              btnOK, btnCancel
      });
    }

    public String getResult() {
      return edName.getText();
    }

    public boolean showDialog() {
      // show() on this modal dialog returns once it is hidden, so rc holds the user's choice.
      show();
      return rc;
    }

    protected void closeDialog() {
      close(rc);
    }

    private void close(boolean rc) {
      this.rc = rc;
      DlgSelectClass_windowClosing();
    }

    /**
     * Only hides the dialog; doAddClass disposes it.
     */
    private void DlgSelectClass_windowClosing() {
      setVisible(false);
    }

    /**
     * A double-click copies the clicked entry into the field and accepts at once.
     */
    private void doubleClicked(JList list) {
      itemSelected(list.getSelectedValue());
      close(true);
    }

    private void itemSelected(Object obj) {
      if (obj != null) {
        // The selected value is a display name; the map turns it into a Class.
        Class cls = (Class) map.get(obj);

        edName.setText(cls.getName());
      }
    }

    private void initForm() {
      lAvailables.setLayoutOrientation(JList.VERTICAL);
      lAvailables.setVisibleRowCount(0);
      lAvailables.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

      lAvailables.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent event) {
          // Only settled selection changes fill the field.
          if (!event.getValueIsAdjusting()) itemSelected(lAvailables.getSelectedValue());
        }
      });

      lAvailables.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent event) {
          if (event.getClickCount() > 1) doubleClicked((JList) event.getSource());
        }
      });

      btnOK.setText(UIConstants.okButtonText);
      btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          close(true);
        }
      });

      btnCancel.setText(UIConstants.cancelButtonText);
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          close(false);
        }
      });


      JPanel name = new JPanel();
      name.setLayout(new BoxLayout(name, BoxLayout.X_AXIS));

      name.add(new JLabel("Class:"));
      name.add(Box.createRigidArea(new Dimension(8, 0)));
      name.add(edName);


      JPanel top = new JPanel();
      top.setLayout(new BorderLayout(0, 11));

      top.add(name, BorderLayout.SOUTH);
      top.add(new JScrollPane(lAvailables), BorderLayout.CENTER);


      JPanel buttonBox = new JPanel();
      buttonBox.setLayout(new BoxLayout(buttonBox, BoxLayout.Y_AXIS));
      buttonBox.add(btnOK);
      buttonBox.add(Box.createRigidArea(new Dimension(0, 8)));
      buttonBox.add(btnCancel);
      buttonBox.add(Box.createVerticalGlue());


      JPanel box = new JPanel();
      box.setLayout(new BorderLayout(11, 0));
      box.add(top, BorderLayout.CENTER);
      box.add(buttonBox, BorderLayout.EAST);
      box.setBorder(UIConstants.dialogBorder);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(box, BorderLayout.CENTER);
      // Enter triggers OK.
      getRootPane().setDefaultButton(btnOK);

      setTitle("Select Class");
      setVisible(false);
      setSize(465, 300);
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          DlgSelectClass_windowClosing();
        }
      });
    }

  }


  /**
   * Wires each toolbar button to its action and stacks the class list above the lower control.
   */
  private void initForm() {
    tbAddClass.setToolTipText("Add class");
    tbAddClass.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        doAddClass();
      }
    });

    tbRemove.setToolTipText("Remove");
    tbRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        doRemove();
      }
    });

    tbClose.setToolTipText("Close");
    tbClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        doClose();
      }
    });


    toolBar.setFloatable(false);
    toolBar.add(tbAddClass);
    toolBar.addSeparator();
    toolBar.add(tbRemove);
    toolBar.addSeparator();
    toolBar.add(tbClose);


    lClasses.setCellRenderer(new ClassCellRenderer());
    lClasses.setLayoutOrientation(JList.VERTICAL);
    lClasses.setVisibleRowCount(0);
    lClasses.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

    //register valuechanged event
    lClasses.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent event) {

        //call when value select is complete, and not when selection is being changed (like during shift selection)
        if (!event.getValueIsAdjusting()) itemSelected(lClasses.getSelectedValue());
      }
    });


    vSplitPane.setTopComponent(new JScrollPane(lClasses));
    vSplitPane.setBottomComponent(bottom);
    vSplitPane.setDividerLocation(0.382);
    // The list gets 0.382 of any extra height when the pane grows.
    vSplitPane.setResizeWeight(0.382);
    vSplitPane.setOneTouchExpandable(true);


    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(vSplitPane, BorderLayout.CENTER);
  }

}
