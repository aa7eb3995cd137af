/*
 * Swing customizer panel for Keyed beans, showing a tabbed pane with its tabs at the bottom.
 * setObject adds a Parameters tab when the bean supports parameters. Helper methods fetch
 * candidate objects of a type from the server's object manager and filter out unsaved ones. Inner
 * editor classes share the EditorSupport contract: init with the available values, expose a
 * component, and get or set the chosen value. These editors are a label with a "..." button that
 * opens a list selector or a step selector dialog, a selector panel loaded by reflection and shown
 * in an option dialog, and a combo box.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Customizer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;

public class AbstractCustomizer extends JPanel implements Customizer {
  /**
   * Set by setObject. fetch and the ReferenceObjectSelector constructor dereference it, so
   * setObject must be called before either is used.
   */
  Keyed object;
  JTabbedPane tabPane = new JTabbedPane();
  ParameterControl parameterControl;

  public AbstractCustomizer() {
    initForm();
  }

  /**
   * A bean that is not Keyed is ignored and the previous object stays. The Parameters tab is
   * created once and reused, and it is not removed when a later bean does not support parameters.
   */
  public void setObject(Object bean) {
    if (bean instanceof Keyed) {
      object = (Keyed) bean;
      if (object.isParameterSupported()) {
        if (parameterControl == null) {
          parameterControl = new ParameterControl();
          parameterControl.setName("Parameters");
          tabPane.add(parameterControl);
        }
        parameterControl.setObject(bean);
      }
    }
  }

  /**
   * Cached objects are used first. For UserGroup the cached count is compared with the filter's
   * count, and the list is refetched when they differ. Other types are queried, capped at 100
   * rows, only when the cache is empty. Exceptions are logged and yield an empty Vector.
   */
  private List fetch(Class type) {
    try {
      ObjectManager mgr = object.getServerImpl().getObjectManager(type);
      List cached = mgr.getCachedObjects();
      if (type == UserGroup.class) {
        UserGroupFilter filter = new UserGroupFilter(object.getServerImpl());
        if (cached.size() != object.getServerImpl().getObjectManager(type).getCount(filter)) {
          cached = object.getServerImpl().getObjectManager(type).getObjects(filter);
        }
      }
      else
      if (cached.isEmpty()) {
        Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
        filter.setMaxRows(100);
        cached = mgr.getObjects(filter);
      }
      return cached;
    }
    catch(Exception e) {
      EventLog.logException(e, this, "fetch(" + type.getName() + ")");
    }
    return new Vector();
  }

  private List filter(List lst) {
    List ret = new Vector();
    if (lst != null) {
      ListIterator it = lst.listIterator();
      while (it.hasNext()) {
        Object value = it.next();
        if (isValid(value))
          ret.add(value);
      }
    }
    return ret;
  }

  /**
   * Rejects only unsaved AbstractClient objects; any other value, including null, passes.
   * Subclasses may override this rule.
   */
  protected boolean isValid(Object value) {
    if (value instanceof AbstractClient && ((AbstractClient)value).isNew()) return false;
    return true;
  }

  protected List getAvailable(Class type) {
    return filter(fetch(type));
  }

  private void initForm() {
    tabPane.setTabPlacement(JTabbedPane.BOTTOM);
    setLayout(new BorderLayout());
    add(tabPane, BorderLayout.CENTER);
    setPreferredSize(new Dimension(792, 432));
  }

  /**
   * Two-column Key/Value table with one row per key, where only the Value column is editable.
   */
  abstract class ReferenceTableModel extends AbstractTableModel {
    String[] keys;
    ReferenceTableModel(String[] keys) {
      this.keys = keys;
    }

    public boolean isCellEditable(int row, int col) {
      return col != 0;
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int col) {
      return col == 0 ? "Key" : "Value";
    }

    public int getRowCount() {
      return keys.length;
    }

    public abstract Object getValueAt(int row, int col);
    public abstract void setValueAt(Object v, int row, int col);
  }

  /**
   * Keeps the available values given to init and passes them with the current selection to
   * DlgListSelector.
   */
  class ReferenceListEditor implements EditorSupport, ActionListener {
    private JPanel panel = new JPanel();
    private JLabel label = new JLabel();
    private JButton button = new JButton();
    private Object available;
    private Object selected;

    ReferenceListEditor() {
      label.setPreferredSize(new Dimension(20, 0));
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setText("...");
      button.addActionListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }

    public void init(Object available) {
      this.available = available;
    }

    public Component getComponent() {
      return panel;
    }

    public Object getValue() {
      return selected;
    }

    public void setValue(Object selected) {
      this.selected = selected;
      label.setText(selected != null ? selected.toString() : "");
    }

    /**
     * The value changes only when the dialog confirms, and the dialog is disposed in either case.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof JButton) {
        DlgListSelector dlg = new DlgListSelector(button, selected, available, AbstractCustomizer.this.object);
        if (dlg.showDialog())
          setValue(dlg.getResult());
        dlg.dispose();
      }
    }
  }

  class ReferenceStepEditor implements EditorSupport, ActionListener {
    private JPanel panel = new JPanel();
    private JLabel label = new JLabel();
    private JButton button = new JButton();
    private Step selected;

    ReferenceStepEditor() {
      label.setPreferredSize(new Dimension(20, 0));
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setText("...");
      button.addActionListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }

    /**
     * Takes no available values, because the step dialog is built from the current selection
     * alone.
     */
    public void init(Object available) {
    }

    public Component getComponent() {
      return panel;
    }

    public Object getValue() {
      return selected;
    }

    public void setValue(Object selected) {
      // The cast makes any value that is not a Step throw ClassCastException.
      this.selected = (Step) selected;
      label.setText(selected != null ? selected.toString() : "");
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof JButton) {
        DlgStepSelector dlg = new DlgStepSelector(button, this.selected);
        if (dlg.showDialog())
          setValue(dlg.getResult());
        dlg.dispose();
      }
    }
  }

  /**
   * Builds a SelectorPanel by reflection through its (ServerImpl) constructor, using the outer
   * object's server. A missing class or constructor makes this constructor throw.
   */
  class ReferenceObjectSelector implements EditorSupport, ActionListener {
    private JPanel panel = new JPanel();
    private JLabel label = new JLabel();
    private JButton button = new JButton();
    private JComponent selector;
    private Class type;
    private Object selected;

    ReferenceObjectSelector() throws Exception {
      label.setPreferredSize(new Dimension(20, 0));
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setText("...");
      button.addActionListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
      Class selcls = Class.forName("com.allevia.compatibility.buildtime.SelectorPanel");
      Constructor c = selcls.getConstructor(new Class[] {ServerImpl.class});
      selector = (JComponent) c.newInstance(new Object[] {AbstractCustomizer.this.object.getServerImpl()});
      // Once the selector sits inside a dialog, that dialog is made resizable. The change is
      // queued with invokeLater, so it runs on the event thread after the current event has been
      // handled.
      selector.addAncestorListener(new AncestorListener() {
        public void ancestorAdded(AncestorEvent event) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, selector);
              if (dlg != null) dlg.setResizable(true);
            }
          });
        }
        public void ancestorMoved(AncestorEvent event) {
        }
        public void ancestorRemoved(AncestorEvent event) {
        }
      });
      // A double-click on any list inside the selector clicks the enclosing dialog's default
      // button, if there is one.
      MouseAdapter l = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() > 1) {
            JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, selector);
            JButton defButton = dlg != null ? dlg.getRootPane().getDefaultButton() : null;
            if (defButton != null) defButton.doClick();
          }
        }
      };
      // Lists are collected once, here, so lists the selector adds later do not get the
      // double-click listener.
      JList[] lists = (JList[]) findChildrenOfClass(JList.class, selector);
      for (int i = 0; i < lists.length; i++)
        lists[i].addMouseListener(l);
    }

    private Object[] findChildrenOfClass(Class type, Container cont) {
      List ret = new Vector();
      findChildrenOfClass(type, cont, ret);
      return Utility.toArray(type, ret);
    }

    /**
     * Depth-first walk that collects every matching component at any depth; a null type or
     * container collects nothing.
     */
    private void findChildrenOfClass(Class type, Container cont, List ret) {
      if (type == null) return;
      if (cont == null) return;
      Component[] comps = cont.getComponents();
      if (comps != null) {
        for (int i = 0; i < comps.length; i++) {
          if (type.isInstance(comps[i])) ret.add(comps[i]);
          if (comps[i] instanceof Container)
            findChildrenOfClass(type, (Container) comps[i], ret);
        }
      }
    }

    /**
     * The type is stored even when the reflective setType call on the selector fails; the failure
     * is only logged.
     */
    protected void setType(Class type) {
      this.type = type;
      try {
        Method m = this.selector.getClass().getMethod("setType", new Class[] {Class.class});
        m.invoke(this.selector, new Object[] {type});
      }
      catch(Throwable t) {
        EventLog.logException(t, this, Utility.stripClassName(this.selector.getClass().getName()) + ".setType(...)");
      }
    }

    public void init(Object available) {
    }

    public Component getComponent() {
      return panel;
    }

    public Object getValue() {
      return selected;
    }

    /**
     * Also pushes the selection into the selector through its setResult, so the dialog opens with
     * the value already chosen.
     */
    public void setValue(Object selected) {
      this.selected = selected;
      label.setText(selected != null ? selected.toString() : "");
      try {
        Method m = this.selector.getClass().getMethod("setResult", new Class[] {Object.class});
        m.invoke(this.selector, new Object[] {this.selected});
      }
      catch(Throwable t) {
        EventLog.logException(t, this, Utility.stripClassName(this.selector.getClass().getName()) + ".setResult(...)");
      }
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getSource() instanceof JButton) {
        // The title uses the display name of the stored type, and only OK reads the selector's
        // result back.
        if (JOptionPane.showOptionDialog(AbstractCustomizer.this, selector,
            "Select " + ClassUtility.getDisplayName(this.type),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
            null, null, null) == JOptionPane.OK_OPTION) {
          try {
            // A null parameter-type array makes getMethod look up the no-argument getResult.
            Method m = this.selector.getClass().getMethod("getResult", null);
            setValue(m.invoke(this.selector));
          }
          catch(Throwable t) {
            EventLog.logException(t, this, Utility.stripClassName(this.selector.getClass().getName()) + ".getResult()");
          }
        }
      }
    }
  }

  class ReferenceObjectEditor implements EditorSupport {
    private JComboBox cbAvailable = new JComboBox();

    public void init(Object available) {
      init(available, true);
    }

    /**
     * A List is turned into an array and the array is sorted. When addEmpty is set, a leading null
     * entry lets the user pick nothing. Any value that is neither a List nor an array leaves the
     * model unchanged.
     */
    public void init(Object available, boolean addEmpty) {

      if (available instanceof List)
        available = Utility.toArray((List) available);

      if (available instanceof Object[]){
        available = addEmpty ? Utility.add(new Object[]{null}, Utility.sort((Object[]) available)) :
                               Utility.sort((Object[]) available);
        cbAvailable.setModel(new DefaultComboBoxModel((Object[]) available));
      }
    }

    public Component getComponent() {
      return cbAvailable;
    }

    public Object getValue() {
      return cbAvailable.getSelectedItem();
    }

    public void setValue(Object obj) {
      cbAvailable.setSelectedItem(obj);
    }
  }

  /**
   * Contract shared by the editors: init takes the available values, getComponent gives the widget
   * to embed, and getValue and setValue read and write the current choice.
   */
  interface EditorSupport {
    public void init(Object available);
    public Component getComponent();
    public Object getValue();
    public void setValue(Object obj);
  }
}
