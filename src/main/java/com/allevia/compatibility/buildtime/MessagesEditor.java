/*
 * A Swing panel for editing one DsMessages object: message IDs in a table on the left, its locales
 * with font settings in a table on the right, and a tab pane below that shows message texts for
 * the selected ID or locale. setObject moves the object's listeners from the old object to the new
 * one and builds fresh table models. Each model caches its rows until propertyChange resets it for
 * a "messageID" or "locales" change. Toolbar buttons run the do* methods, which change the object
 * directly. Close sends an EditEvent to listeners added through addEventListener. Locale records
 * are created and removed in the database through the default server's LocaleManager.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.LocaleVariant;
import com.allevia.compatibility.manager.LocaleManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.controls.DlgLocale;
import com.allevia.plantops.controls.DlgLocaleSelector;
import com.allevia.plantops.controls.LocaleSupport;
import com.allevia.plantops.controls.LocaleUtils;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Registers itself as property-change, client-object and keyed-status listener on the edited
 * object so that changes made elsewhere show up in the tables.
 */
class MessagesEditor
    extends JPanel
    implements IEditor, IEditEvent,
               PropertyChangeListener, ClientObjectListener,
               KeyedStatusListener, ActionListener,
               DlgLocale.ILocaleController {

  //--- Fields ------------------------------------------------------------------------------------

  // Fonts
  private static final String[] FONT_NAMES =
      GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
  /**
   * Sizes are held as strings because the font-size column both shows and accepts text;
   * LocaleModelAdapter turns the value into a string for display and parses it back when edited.
   */
  private static final String[] FONT_SIZES =
      new String[] {
          Integer.toString(3), Integer.toString(5), Integer.toString(8), Integer.toString(10),
          Integer.toString(12), Integer.toString(14), Integer.toString(18), Integer.toString(24),
          Integer.toString(36), Integer.toString(48), Integer.toString(72)
      };

  // IEditor
  private DsMessages m_object = null;
  /**
   * Holds only IEditEventListener entries, keyed by that class, and invoke reads them back by the
   * same key.
   */
  private EventListenerList m_listeners = new EventListenerList();

  // WIDGET Resources
  JToolBar toolBar = new JToolBar();
  JButton tbNewMessage = new ToolBarButton("New Message ID", "images/new.gif");
  JButton tbDeleteMessage = new ToolBarButton("Delete Message ID", "images/delete.gif");
  JButton tbChooseLocale = new ToolBarButton("Choose Locale", "images/new.gif");
  JButton tbDeleteLocale = new ToolBarButton("Delete Locale", "images/delete.gif");
  JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
  /**
   * Left table of the top split; its selection drives the "Message ID" tab (index 0).
   */
  JTable tMessageIDs = new JTable();
  JScrollPane leftPane = new JScrollPane(tMessageIDs);
  /**
   * Right table of the top split; its selection drives the "Locale" tab (index 1) and whether
   * Delete Locale is enabled.
   */
  JTable tLocale = new JTable();
  JScrollPane rightPane = new JScrollPane(tLocale);
  JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  /**
   * Lists the messages of the selected locale, one row per message ID; it sits in tab index 1.
   */
  JTable tLocaleMessages = new JTable();
  /**
   * Lists the messages of the selected message ID, one row per locale; it sits in tab index 0.
   */
  JTable tMessageIDsMessages = new JTable();
  JTabbedPane tpMessages = new JTabbedPane();
  JPanel bottomPane = new JPanel();
  JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  /**
   * This combo box and the size combo box are cell editors for the locale table's font columns,
   * and setObject installs them again each time it sets a new model.
   */
  JComboBox cbFontNames = new JComboBox(FONT_NAMES);
  JComboBox cbFontSizes = new JComboBox(FONT_SIZES);

  //--- Constructors ------------------------------------------------------------------------------

  public MessagesEditor() {
    // No object is set yet, so the tables keep their default models until setObject installs the
    // adapters.
    initForm();
  }

  //--- Public ------------------------------------------------------------------------------------

  public void propertyChange(PropertyChangeEvent e) {
    // A message-ID change resets the ID list and the locale tab, whose rows are message IDs. A
    // locale change resets the locale table and the message-ID tab, whose rows are locales. The
    // instanceof checks are needed because a bottom table keeps its default model until a row has
    // been selected.
    if ("messageID".equals(e.getPropertyName())) {
      ((MessageIDModelAdapter) tMessageIDs.getModel()).reset();
      if (tLocaleMessages.getModel() instanceof MessageModelAdapter) {
        ((MessageModelAdapter) tLocaleMessages.getModel()).reset();
      }
    } else if ("locales".equals(e.getPropertyName())) {
      ((LocaleModelAdapter) tLocale.getModel()).reset();
      if (tMessageIDsMessages.getModel() instanceof MessageModelAdapter) {
        ((MessageModelAdapter) tMessageIDsMessages.getModel()).reset();
      }
    }
  }

  /**
   * Rebuilds the whole view by setting the same object again, which re-registers the listeners and
   * replaces both top table models.
   */
  public void dispatch(ClientObjectEvent e) {
    setObject(getObject());
  }

  public void objectSaved(KeyedStatusEvent e) {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent e) {
    setObject(getObject());
  }

  public void objectDeleted(KeyedStatusEvent e) {
    // A deleted object is dropped, so the tables show no rows.
    setObject(null);
  }

  //--- IEditEvent Implementation -----------------------------------------------------------------

  public void addEventListener(IEditEventListener eventListener) {
    m_listeners.add(IEditEventListener.class, eventListener);
  }

  public void removeEventListener(IEditEventListener eventListener) {
    m_listeners.remove(IEditEventListener.class, eventListener);
  }

  private void invoke(EditEvent event) {
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

    // Walks the array from last to first, so the most recently added listener is told first.
    for (int i = (listeners.length - 1); i >= 0; --i) {
      ((IEditEventListener) listeners[i]).onEditEvent(event);
    }
  }

  //--- IEditor Implementation --------------------------------------------------------------------

  public Object getObject() {
    return m_object;
  }

  public void setObject(Object object) {
    // Also false for null. It detaches this editor from the previous object so that object no
    // longer drives these tables.
    if (m_object instanceof DsMessages) {
      m_object.removePropertyChangeListener(this);
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }

    // Any non-null argument that is not a DsMessages throws ClassCastException here.
    m_object = (DsMessages) object;

    // Reset tables
    tLocale.setModel(new LocaleModelAdapter());
    // The cell editors are set after setModel because JTable rebuilds its columns from the new
    // model. Column 1 is the font name and column 2 the font size.
    tLocale.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbFontNames));
    tLocale.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbFontSizes));
    UIUtilities.resizeColumnsToFit(tLocale, 4);
    // The bottom tables are not rebuilt here; they get new adapters only when a top-table
    // selection changes.
    tMessageIDs.setModel(new MessageIDModelAdapter());

    // Listeners are added only after the adapters are in place, so the casts in propertyChange
    // find the expected model types.
    if (m_object instanceof DsMessages) {
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
      m_object.addPropertyChangeListener(this);
    }

    // Message IDs of the built-in message resources can't be added or deleted.
    if (m_object != null &&
        ("PlantOperationsErrorMessage".equals(m_object.getName()) ||
         "PlantOperationsTrxMessage".equals(m_object.getName()) ||
         "PlantOperationsUIMessage".equals(m_object.getName()))) {
      // The buttons are disabled only when the name matches one of the three names above.
      tbNewMessage.setEnabled(false);
      tbDeleteMessage.setEnabled(false);
    }
  }

  protected Object[] getMessageIDs() {
    // Message IDs come back sorted, so row indexes in the ID table and the locale tab follow
    // sorted order.
    return Utility.sort(Utility.toArray(String.class, m_object != null
      ? m_object.getMessageIDs()
      : null));
  }

  protected Object[] getLocales() {
    // Locales are not sorted; rows keep the order the object returns.
    return Utility.toArray(Locale.class, m_object != null
      ? m_object.getLocales()
      : null);
  }

  public void localeSelected() {
    int row = tLocale.getSelectedRow();

    if (row != -1) {
      // Column -1 falls to the model's default branch, which returns the raw Locale, not its
      // display string.
      Locale locale = (Locale) tLocale.getModel().getValueAt(row, -1);

      // Don't delete en_US
      if (locale != null && locale.equals(Locale.US)) {
        // en_US cannot be removed from the editor, so its row disables the Delete Locale button.
        tbDeleteLocale.setEnabled(false);
      } else {
        tbDeleteLocale.setEnabled(true);
      }

      // The new adapter takes a Locale target, so its rows are message IDs; the tab title changes
      // and the tab is brought to the front.
      tLocaleMessages.setModel(new MessageModelAdapter(locale));
      tpMessages.setTitleAt(1, "Locale - " + LocaleSupport.toString(locale));
      tpMessages.setSelectedIndex(1);
    } else {
      // A null target gives an adapter with no columns and no rows, which clears the tab.
      tLocaleMessages.setModel(new MessageModelAdapter(null));
      tpMessages.setTitleAt(1, "Locale");
    }
  }

  public void messageIdSelected() {
    int row = tMessageIDs.getSelectedRow();

    if (row != -1) {
      // MessageIDModelAdapter ignores the column, so -1 still returns the ID string.
      String messageID = (String) tMessageIDs.getModel().getValueAt(row, -1);

      tMessageIDsMessages.setModel(new MessageModelAdapter(messageID));
      tpMessages.setTitleAt(0, "Message ID - " + messageID);
      tpMessages.setSelectedIndex(0);
    } else {
      tMessageIDsMessages.setModel(new MessageModelAdapter(null));
      tpMessages.setTitleAt(0, "Message ID");
    }
  }

  /**
   * Returns null after logging if the manager throws, so callers receive null rather than an
   * exception.
   */
  private Vector getJavaLocalesFromDB() {

    Vector javaLocales = null;

    try {
      javaLocales = getLocaleManager().getJavaLocales();
    } catch (AlleviaException e) {
      EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
    }
    return javaLocales;
  }

  private Vector getLocalesFromDB() {

    Vector javaLocales = null;

    try {
      javaLocales = getLocaleManager().getLocales();
    } catch (AlleviaException e) {
      EventLog.dispatchException(e, this, "getLocalesFromDB");
    }
    return javaLocales;
  }

  /**
   * Copies the variant names from the manager's LocaleVariant list into an array of the same size.
   * If the manager throws, the error is logged and null is returned.
   */
  public String[] getVariants() {
    String[] returnValue = null;
    try {
      Vector vTemp = getLocaleManager().getLocaleVariants();
      returnValue = new String[vTemp.size()];
      Iterator itTemp = vTemp.iterator();
      int index = 0;
      while (itTemp.hasNext()) {
        returnValue[index] = ((LocaleVariant)itTemp.next()).getLocaleVariant();
        index++;
      }
    } catch (AlleviaException e) {
      EventLog.dispatchException(e, this, "getVariants");
    }
    return returnValue;
  }

  /**
   * Shows country, language and variant pickers in one dialog; passing null as the option list
   * gives the standard OK/Cancel buttons. Only OK stores the locale, and the chosen names go to
   * saveLocale, which turns them into codes.
   */
  private void doCreateLocale2() throws AlleviaException {
    String[] variants;
    variants = getVariants();
    Object[] shortCodes = null;

    Object[] countries = LocaleUtils.countryMap.keySet().toArray();
    Object[] languages = LocaleUtils.languageMap.keySet().toArray();
    Arrays.sort(countries);
    Arrays.sort(languages);
    Arrays.sort(variants);

    JComboBox countriesBox = new JComboBox(countries);
    JComboBox languagesBox = new JComboBox(languages);
    JComboBox variantsBox = new JComboBox(variants);

    JButton btnEditVariants = new JButton("...");
    btnEditVariants.setMargin(new Insets(0, 10, 0, 10));

    JPanel variantsPanel = new JPanel();
    variantsPanel.setLayout(new BorderLayout(6, 0));
    variantsPanel.add(variantsBox, BorderLayout.CENTER);
    variantsPanel.add(btnEditVariants, BorderLayout.EAST);

    Object[] options =
        new Object[] {
            "Country: ", countriesBox, "Language: ", languagesBox,
            "Variant: ", variantsPanel
        };
    int nValue = JOptionPane.showOptionDialog(this,
        options,
        "Create New Locale",
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE,
        null,
        shortCodes,
        null);
    if (nValue != JOptionPane.OK_OPTION) {
      return;
    }
    saveLocale((String)languagesBox.getSelectedItem(),
               (String)countriesBox.getSelectedItem(),
               (String)variantsBox.getSelectedItem());
  }

  /**
   * Takes display names for country and language and looks up their codes, unlike saveIsoLocale,
   * which stores the codes it is given. Each record is saved with the current time and flagged as
   * not system-defined.
   */
  private void saveLocale(String language, String country, String variant) throws AlleviaException {
    com.allevia.compatibility.client.Locale tempLoc;
    tempLoc= getLocaleManager().createLocale();
    tempLoc.setLocaleCountryCode(LocaleUtils.lookupLocaleCountryCode(country));
    tempLoc.setLocaleLanguageCode(LocaleUtils.lookupLocaleLanguageCode(language));
    tempLoc.setLocaleVariant(variant);
    tempLoc.setSystemDefined(false);
    getLocaleManager().saveLocaleToDB(tempLoc, Calendar.getInstance(),
                                      "Locale created in ProcessDesigner.MessagesEditor");
  }

  /**
   * The locale list comes from the database. A locale is taken only when the dialog reports user
   * action 0, and it is added to the edited object, not to the database.
   */
  private void doNewLocale() {
    Locale newLocale = null;
    DlgLocaleSelector localeDialog =
        new DlgLocaleSelector(this, null, getJavaLocalesFromDB(), false);
    localeDialog.setVisible(true);
    if (localeDialog.getUserAction() == 0) {
      newLocale = localeDialog.getSelectedLocale();
    }
    if (newLocale != null && m_object != null) {
      m_object.addLocale(newLocale);
    }
  }

  private void doDeleteLocale() {
    int row = tLocale.getSelectedRow();

    if (row != -1) {
      Locale locale = (Locale) tLocale.getModel().getValueAt(row, -1);
      // Removes the locale from the edited object only; the database record is not touched here.
      m_object.removeLocale(locale);
    }
  }

  private void doNewMessage() {
    // Cancel returns null, so nothing is added.
    String messageID = JOptionPane.showInputDialog(this, "Message ID:");
    if (messageID != null && m_object != null) {
      // A duplicate ID shows an error dialog titled with the button text, and the object is left
      // unchanged.
      if (m_object.getMessageIDs().contains(messageID)) {
        JOptionPane.showMessageDialog(this,
          "'" + messageID + "' already exist.", tbNewMessage.getText(),
          JOptionPane.ERROR_MESSAGE);
      } else {
        m_object.addMessageID(messageID);
      }
    }
  }

  private void doDeleteMessage() {
    int row = tMessageIDs.getSelectedRow();

    if (row != -1) {
      String messageID = (String) tMessageIDs.getModel().getValueAt(row, -1);
      m_object.removeMessageID(messageID);
    }
  }

  private void doClose() {
    // Sends the current object with code 16 to every registered listener through invoke.
    invoke(new EditEvent(getObject(), 16));
  }

  private void initForm() {
    tbChooseLocale.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doNewLocale();
        }
      });
    // Disabled until localeSelected enables it for a selected locale other than en_US.
    tbDeleteLocale.setEnabled(false);
    tbDeleteLocale.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doDeleteLocale();
        }
      });
    tbNewMessage.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doNewMessage();
        }
      });
    tbDeleteMessage.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doDeleteMessage();
        }
      });
    tbClose.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doClose();
        }
      });

    toolBar.setFloatable(false);
    toolBar.add(tbNewMessage);
    toolBar.add(tbDeleteMessage);
    toolBar.addSeparator();
    toolBar.add(tbChooseLocale);
    toolBar.add(tbDeleteLocale);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    tLocale.setRowHeight(22);
    tLocale.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tLocale.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // Skips events while the selection is still moving, so the bottom tab is rebuilt once
          // per finished selection.
          if (!e.getValueIsAdjusting()) {
            localeSelected();
          }
        }
      });
    // A zero preferred size lets the split pane's divider location and resize weight set the
    // sizes, not the table contents.
    leftPane.setPreferredSize(new Dimension(0, 0));

    tMessageIDs.setRowHeight(22);
    tMessageIDs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tMessageIDs.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if (!e.getValueIsAdjusting()) {
            messageIdSelected();
          }
        }
      });
    rightPane.setPreferredSize(new Dimension(0, 0));

    hSplitPane.setTopComponent(leftPane);
    hSplitPane.setBottomComponent(rightPane);
    // Divider at half the size, and extra space is shared evenly on resize; the vertical split
    // below uses the same settings.
    hSplitPane.setDividerLocation(0.5);
    hSplitPane.setResizeWeight(0.5);
    hSplitPane.setOneTouchExpandable(true);
    hSplitPane.setPreferredSize(new Dimension(0, 0));

    tMessageIDsMessages.setRowHeight(22);
    // Commits or ends an open cell edit when the table loses focus, so typed text reaches
    // setValueAt.
    tMessageIDsMessages.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    tLocaleMessages.setRowHeight(22);
    tLocaleMessages.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tpMessages.setTabPlacement(SwingConstants.TOP);
    tpMessages.addTab("Message ID", new JScrollPane(tMessageIDsMessages));
    tpMessages.addTab("Locale", new JScrollPane(tLocaleMessages));
    bottomPane.setPreferredSize(new Dimension(0, 0));
    bottomPane.setLayout(new BorderLayout());
    bottomPane.add(tpMessages, BorderLayout.CENTER);

    vSplitPane.setTopComponent(hSplitPane);
    vSplitPane.setBottomComponent(bottomPane);
    vSplitPane.setDividerLocation(0.5);
    vSplitPane.setResizeWeight(0.5);
    vSplitPane.setOneTouchExpandable(true);

    // Fonts
    cbFontNames.setEditable(true);
    cbFontSizes.setEditable(true);

    JPanel panel = new JPanel(new BorderLayout(2, 2));

    this.setLayout(new BorderLayout());

    panel.setLayout(new BorderLayout());
    panel.add(toolBar, BorderLayout.NORTH);
    panel.add(vSplitPane, BorderLayout.CENTER);

    this.add(panel, BorderLayout.CENTER);
  }

  //--- Protected ---------------------------------------------------------------------------------

  protected Icon getIconFromPath(String path) {
    // Resolves the path relative to this class's package through the class loader.
    return new ImageIcon(getClass().getResource(path));
  }

  public void actionPerformed(ActionEvent e) {
    try {
      e.getActionCommand();
    }
    catch (Exception err) {
      EventLog.dispatchException(err, this, "actionPerformed");
    }
  }

  /**
   * Saves only the language and country codes; the variant is stored as null. Returns false if any
   * exception was thrown and logged.
   */
  public boolean saveLocaleLanguageCountry(Locale locale) {
    boolean returnValue = true;
    try {
      saveIsoLocale(locale.getLanguage(), locale.getCountry(), null);
    }
    catch (Exception err) {
      EventLog.dispatchException(err, this, "actionPerformed");
      returnValue = false;
    }
    return returnValue;
  }

  /**
   * Saves the language, country and variant codes from the Java Locale. Returns false if any
   * exception was thrown and logged.
   */
  public boolean saveLocale(Locale locale) {
    boolean returnValue = true;
    try {
      saveIsoLocale(locale.getLanguage(), locale.getCountry(), locale.getVariant());
    }
    catch (Exception err) {
      EventLog.dispatchException(err, this, "actionPerformed");
      returnValue = false;
    }
    return returnValue;
  }

  private void saveIsoLocale(String language, String country, String variant) throws
      AlleviaException {
    com.allevia.compatibility.client.Locale tempLoc;
    tempLoc = getLocaleManager().createLocale();
    tempLoc.setLocaleCountryCode(country);
    tempLoc.setLocaleLanguageCode(language);
    tempLoc.setLocaleVariant(variant);
    tempLoc.setSystemDefined(false);
    getLocaleManager().saveLocaleToDB(tempLoc, Calendar.getInstance(),
                                      "Locale created in ProcessDesigner.MessagesEditor");
  }

  /**
   * Removes from the database every stored locale whose language and country match. A null or
   * empty variant matches only a stored null variant; any other variant must match exactly. For
   * example, ("en", "US", "") removes en/US/null but not en/US/"WIN". Returns true even when
   * nothing matched, and false only after an exception, including the one thrown when the locale
   * list is null.
   */
  public boolean deleteLocale(String language, String country, String variant) {
    boolean returnValue = true;
    try {
      Vector localesVector = getLocalesFromDB();
      Iterator localeIt = localesVector.iterator();
      while (localeIt.hasNext()) {
        com.allevia.compatibility.client.Locale tempLocale = (com.allevia.compatibility.client.Locale) localeIt.
            next();
        if (tempLocale.getLocaleLanguageCode().equals(language) &&
            tempLocale.getLocaleCountryCode() != null &&
            tempLocale.getLocaleCountryCode().equals(country) &&
            (((variant == null || variant.length() == 0) &&
              tempLocale.getLocaleVariant() == null) ||
             (variant != null && variant.equals(tempLocale.getLocaleVariant())))) {
          getLocaleManager().removeLocaleFromDB(tempLocale, Calendar.getInstance(),
              "Locale deleted in ProcessDesigner.MessagesEditor");
          returnValue = true;
        }
      }
    }
    catch (Exception err) {
      EventLog.dispatchException(err, this, "deleteLocale");
      returnValue = false;
    }
    return returnValue;
  }

  private LocaleManager getLocaleManager() {
    // Fetches the manager from the default server on every call; no reference is cached.
    return ServerImpl.getDefaultServer().getLocaleManager();
  }

  //--- MODEL Adapters ----------------------------------------------------------------------------

  class MessageModelAdapter
      extends AbstractTableModel
      implements TableModel {

    /**
     * A Locale target gives message-ID rows, a String message-ID target gives locale rows, and any
     * other target gives no columns and no rows.
     */
    Object target;
    String[] columns = {};
    Object[] rows = null;

    public MessageModelAdapter(Object target) {
      this.target = target;

      if (target instanceof Locale) {
        columns = new String[] {
                  "Message ID", "Message"};
      } else if (target instanceof String) {
        columns = new String[] {
                  "Locale", "Message"};
      }
    }

    //--- Public ------------------------------------------------------------------

    protected void reset() {
      rows = null;
      fireTableDataChanged();
    }

    /**
     * Rows are loaded on first use and kept until reset clears them, so a change to the object
     * shows only after reset.
     */
    private Object[] getRows() {
      if (rows == null) {
        if (target instanceof Locale) {
          rows = getMessageIDs();
        } else if (target instanceof String) {
          rows = getLocales();
        } else {
          rows = new Object[0];
        }
      }

      return rows;
    }

    /**
     * Column 1 uses the row's locale font for locale rows, and the target locale's font for
     * message-ID rows; all other columns get null.
     */
    protected Font getFont(int row, int col) {
      if (m_object == null) {
        return null;
      }

      // A row index past the end gives a null row object instead of an array index error.
      Object rowObj = (row < getRowCount())
        ? getRows()[row]
        : null;

      switch (col) {
        case 1:
          if (rowObj instanceof Locale) {
            return m_object.getFont((Locale) rowObj);
          } else if (rowObj instanceof String) {
            return m_object.getFont((Locale) target);
          }
      }
      return null;
    }

    //--- AbstractTableModel Implementation ---------------------------------------

    public boolean isCellEditable(int row, int col) {
      // Column 0 holds the row key, a locale or a message ID, and is read-only; only the message
      // text can be edited.
      return (col != 0);
    }

    public Class getColumnClass(int col) {
      return String.class;
    }

    public Object getValueAt(int row, int col) {
      if (m_object == null) {
        return null;
      }

      Object rowObj = (row < getRowCount())
        ? getRows()[row]
        : null;

      switch (col) {
        case 0:
          if (rowObj instanceof Locale) {
            return LocaleSupport.toString((Locale) rowObj);
          } else {
            return rowObj;
          }

        // The message is looked up as (message ID, locale) whichever one is the target. If the row
        // is neither type, control falls through to default and returns the row object.
        case 1:
          if (rowObj instanceof Locale) {
            return m_object._getMessage((String) target, (Locale) rowObj);
          } else if (rowObj instanceof String) {
            return m_object._getMessage((String) rowObj, (Locale) target);
          }

        default:
          return rowObj;
      }
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int col) {
      return columns[col];
    }

    public int getRowCount() {
      return getRows().length;
    }

    /**
     * Writes the edited text back as setMessage(message ID, locale, text), taking each argument
     * from the row or the target depending on the target's type.
     */
    public void setValueAt(Object value, int row, int col) {
      if (m_object == null) {
        return;
      }

      Object rowObj = (row < getRowCount())
        ? getRows()[row]
        : null;

      if (rowObj instanceof Locale) {
        m_object.setMessage((String) target, (Locale) rowObj, (String) value);
      } else if (rowObj instanceof String) {
        m_object.setMessage((String) rowObj, (Locale) target, (String) value);
      }
    }
  }

  class MessageIDModelAdapter
      extends AbstractTableModel
      implements TableModel {

    /**
     * A single column, but getValueAt ignores the column index, so any index returns the ID
     * string.
     */
    String[] columns = {
               "Message IDs"};
    Object[] rows = null;

    public MessageIDModelAdapter() {
      ;
    }

    //--- Public ------------------------------------------------------------------

    protected void reset() {
      rows = null;
      fireTableDataChanged();
    }

    private Object[] getRows() {
      if (rows == null) {
        rows = getMessageIDs();
      }

      return rows;
    }

    //--- AbstractTableModel Implementation ---------------------------------------

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    public Object getValueAt(int row, int col) {
      if (row < getRowCount()) {
        return getRows()[row];
      }

      return null;
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int col) {
      return columns[col];
    }

    public int getRowCount() {
      return getRows().length;
    }
  }

  class LocaleModelAdapter
      extends AbstractTableModel
      implements TableModel {

    String[] columns = {
               "Locale", "Font Name", "Font Size"};
    Object[] rows = null;

    public LocaleModelAdapter() {
      ;
    }

    //--- Public ------------------------------------------------------------------

    protected void reset() {
      rows = null;
      fireTableDataChanged();
    }

    private Object[] getRows() {
      if (rows == null) {
        rows = getLocales();
      }

      return rows;
    }

    //--- AbstractTableModel Implementation ---------------------------------------

    public boolean isCellEditable(int row, int col) {
      return (col != 0);
    }

    public Object getValueAt(int row, int col) {
      // A row index past the end gives a null locale, which is then passed to the object's font
      // lookups.
      Locale locale = (row < getRowCount())
        ? (Locale) getRows()[row]
        : null;

      switch (col) {
        case 0:
          return LocaleSupport.toString(locale);

        case 1:
          return (m_object != null)
            ? m_object.getFontName(locale)
            : null;

        // The size is returned as a string so it matches the text used by the font-size combo
        // editor.
        case 2:
          return (m_object != null)
            ? Integer.toString(m_object.getFontSize(locale))
            : null;

        default:
          return locale;
      }
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int col) {
      return columns[col];
    }

    public int getRowCount() {
      return getRows().length;
    }

    //--- Overrides javax.swing.table.AbstractTableModel --------------------------

    public void setValueAt(Object value, int row, int col) {
      if (m_object == null) {
        return;
      }

      Locale locale = (row < getRowCount())
        ? (Locale) getRows()[row]
        : null;

      if (col == 1) {
        m_object.setFontName(locale, (String) value);
      } else if (col == 2) {
        int size = m_object.getFontSize(locale);

        // Empty text sets the size to 0. Text that does not parse keeps the current size. For
        // example, "12" stores 12, "" stores 0 and "abc" stores the existing value.
        if (((String) value).length() == 0) {
          size = 0;
        } else {
          try {
            size = Integer.parseInt((String) value);
          } catch (Exception ignored) {}
        }

        // The size is always written back, even when it did not change.
        m_object.setFontSize(locale, size);
      }
    }
  }
}
