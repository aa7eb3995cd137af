/*
 * Provides a Swing editor panel for one LDTagSetDefinition, with a "Tag Definition" tab holding a
 * table of definitions and a "Tag Set" tab pairing a list of tag sets with a table of the selected
 * set's tags. Toolbar clicks reach actionPerformed, which routes them to handlers that call the
 * definition's create, rename and remove methods. The view is rebuilt by setObject, and the
 * definition's client-object and keyed-status callbacks call setObject again on the same object. A
 * browser view shared by every instance feeds tag paths and data types into the selected row
 * through double-clicks. The inner tables sort on header clicks by taking their row objects,
 * clearing the model, sorting with a comparator and adding the rows back.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.LDTag;
import com.allevia.compatibility.client.LDTagDefinition;
import com.allevia.compatibility.client.LDTagSet;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.core.IEditor;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.SingleRowTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

/**
 * Editor panel that listens to its own buttons, tabs, tag set list and the shared browser list,
 * and reports closing to registered edit listeners.
 */
public class LDTagSetDefinitionEditor extends JPanel
        implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, ActionListener, MouseListener, ListSelectionListener, ChangeListener {

    /**
     * Tab positions used both when the tabs are inserted in initForm and when stateChanged decides
     * which toolbar buttons are enabled.
     */
    public static final int TAG_DEF_TAB_INDEX = 0;
    public static final int TAG_SET_TAB_INDEX = 1;

    /**
     * Static, so every editor instance shares this one browser and its item list; each constructor
     * adds itself as a mouse listener on that list.
     */
    private static LDBrowserView ldBrowser = new LDBrowserView(true);
    /**
     * Static and set only by the constructor from the frame's left component; mouseClicked ignores
     * browser clicks while it is null or while another component is selected in it.
     */
    private static SingleRowTabbedPane tabbedPane;
    /**
     * The definition being edited; null means an empty view with no listeners attached to any
     * definition.
     */
    private LDTagSetDefinition tagSetDefinition;

    /**
     * Holds IEditEventListener entries that invoke notifies, for example when doClose reports the
     * close.
     */
    private EventListenerList m_listeners = new EventListenerList();

    // components
    private JToolBar toolBar;

    //	TAG DEF TAB COMPONENTS
    private JButton addTagDefinitionBt;
    private JButton addTagDefUsingLDItemBt;
    private JButton remTagDefinitionBt;
    private JButton renameTagDefintionBt;

    //	FOR TAGSET TAB
    private JButton addTagSetBt;
    private JButton remTagSetBt;
    private JTabbedPane tabs;
    private JPanel tagDefinitionPn;
    private JPanel tagSetPn;
    private TagDefinitionTable tagDefTable;
    private TagSetTable tagSetTable;
    private JList tagSetJList;

    // TAG DEF TABLE CONSTANTS
    private static final int TAG_DEF_COL = 0;
    private static final int TAG_DEF_DATA_TYPE_COL = 1;
    private static final int TAG_DEF_DESCRIPTION_COL = 2;
    private static final int TAG_DEF_COL_COUNT = 3;
    /**
     * Header names indexed by the column constants above; the static block fills them so that
     * index 0 holds NAME, 1 DATA TYPE and 2 DESCRIPTION.
     */
    private static final String[] TAG_DEF_COL_NAMES = new String[TAG_DEF_COL_COUNT];

    static {
        TAG_DEF_COL_NAMES[TAG_DEF_COL] = "NAME";
        TAG_DEF_COL_NAMES[TAG_DEF_DATA_TYPE_COL] = "DATA TYPE";
        TAG_DEF_COL_NAMES[TAG_DEF_DESCRIPTION_COL] = "DESCRIPTION";
    }

    // TAG SET TABLE CONSTANTS
    private static final int TAG_COL = 0;
    private static final int TAG_DATA_TYPE_COL = 1;
    private static final int TAG_PATH_COL = 2;
    private static final int TAGSET_COL_COUNT = 3;
    /**
     * Header names for the tag set table, filled by index in the static block below so the
     * TAG_COL, TAG_DATA_TYPE_COL and TAG_PATH_COL positions line up with their headers.
     */
    private static final String[] TAGSET_COL_NAMES = new String[TAGSET_COL_COUNT];

    static {
        TAGSET_COL_NAMES[TAG_COL] = "TAG NAME";
        TAGSET_COL_NAMES[TAG_DATA_TYPE_COL] = "DATA TYPE";
        TAGSET_COL_NAMES[TAG_PATH_COL] = "TAG PATH";
    }

    /**
     * Builds the form, then places the shared browser beneath an existing PropertyPane on the
     * right side of the frame's horizontal split pane, each getting half the height. The right
     * side is replaced only when it is a PropertyPane, so once it has become this split pane, a
     * later editor built on the same frame finds a JSplitPane and leaves the layout as it is.
     */
    public LDTagSetDefinitionEditor(EditFrame frame) {
        super(new BorderLayout());
        ldBrowser.addItemJListMouseListener(this);
        initForm();
        Component y2 = frame.hSplitPane.getRightComponent();
        if (y2 instanceof PropertyPane) {
            PropertyPane pp = (PropertyPane) y2;
            JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            sp.setPreferredSize(new Dimension(120, 0));
            sp.setTopComponent(pp);
            sp.setBottomComponent(ldBrowser);
            sp.setDividerLocation(0.5);
            sp.setResizeWeight(0.5);
            sp.setOneTouchExpandable(true);
            frame.hSplitPane.setRightComponent(sp);
        }
        // The left component is kept as the static tabbedPane only when it is a
        // SingleRowTabbedPane; otherwise the field keeps its earlier value, which may be null.
        Component x = frame.hSplitPane.getLeftComponent();
        if (x instanceof SingleRowTabbedPane) {
            tabbedPane = (SingleRowTabbedPane) x;
        }
    }

    /**
     * Copies grid position, span, weights and internal padding into gbc; the caller sets fill,
     * anchor and insets separately, and these carry over between calls because the same gbc is
     * reused.
     */
    private void makeConst(GridBagConstraints gbc, int x, int y, int w, int h, double wx, double wy, int ix, int iy) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = ix;
        gbc.ipady = iy;
    }

    /**
     * Creates the toolbar buttons, the two tab panels and the tab pane, and registers this editor
     * as the listener for each. Rename and remove start disabled because no row is selected yet.
     * The tag set buttons start disabled because the tag definition tab is shown first.
     */
    private void initForm() {

        addTagDefinitionBt = new ToolBarButton("images/btnTagSetDefAdd.gif");
        addTagDefinitionBt.setToolTipText("Create New Tag Definition");
        addTagDefinitionBt.addActionListener(this);
        addTagDefUsingLDItemBt = new ToolBarButton("images/btnTagSetDefAdd1.gif");
        addTagDefUsingLDItemBt.setToolTipText("Create New Tag Definition From LD Item");
        addTagDefUsingLDItemBt.addActionListener(this);
        renameTagDefintionBt = new ToolBarButton("images/btnTagSetDefRename.gif");
        renameTagDefintionBt.setToolTipText("Rename A Tag Definition");
        renameTagDefintionBt.setEnabled(false);
        renameTagDefintionBt.addActionListener(this);
        remTagDefinitionBt = new ToolBarButton("images/btnTagSetDefRem.gif");
        remTagDefinitionBt.setToolTipText("Remove Tag Definition");
        remTagDefinitionBt.setEnabled(false);
        remTagDefinitionBt.addActionListener(this);


        // FOR TAG SET TAB
        addTagSetBt = new ToolBarButton("images/btnNewProperty.gif");
        addTagSetBt.setToolTipText("Add New TagSet");
        addTagSetBt.setEnabled(false);
        addTagSetBt.addActionListener(this);
        remTagSetBt = new ToolBarButton("images/btnDelete.gif");
        remTagSetBt.setToolTipText("Remove TagSet");
        remTagSetBt.setEnabled(false);
        remTagSetBt.addActionListener(this);

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(addTagDefinitionBt);
        toolBar.addSeparator();
        toolBar.add(addTagDefUsingLDItemBt);
        toolBar.addSeparator();
        toolBar.add(renameTagDefintionBt);
        toolBar.addSeparator();
        toolBar.add(remTagDefinitionBt);
        toolBar.addSeparator();
        toolBar.addSeparator();
        toolBar.add(addTagSetBt);
        toolBar.addSeparator();
        toolBar.add(remTagSetBt);

        //////////////////////////////
        //	FOR TAG DEFINITION TAB //
        /////////////////////////////

        tagDefTable = new TagDefinitionTable();
        // The anonymous subclass reports zero insets, so the scroll pane fills the panel with no
        // border gap.
        tagDefinitionPn = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };

        tagDefinitionPn.add(new JScrollPane(tagDefTable), "Center");

        /////////////////////////
        //	FOR TAG SET TAB  //
        ////////////////////////

        tagSetJList = new JList(new DefaultListModel());
        tagSetJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list holds LDTagSet objects directly, and valueChanged fills the tag set table from
        // the selected one.
        tagSetJList.addListSelectionListener(this);

        tagSetTable = new TagSetTable();

        tagSetPn = new JPanel() {
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        };

        JScrollPane jlistScroll = new JScrollPane(tagSetJList);
        JScrollPane tableScroll = new JScrollPane(tagSetTable);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 0, 0);

        tagSetPn.setLayout(gbl);

        // col, row, colspan, rowspan, dx, dy, ix, iy
        gbc.fill = GridBagConstraints.BOTH;
        // List column: weight 0.2 across one grid column, so it receives about a fifth of any
        // extra width.
        makeConst(gbc, 0, 0, 1, 1, 0.2, 1.0, 0, 0);
        gbl.setConstraints(jlistScroll, gbc);
        tagSetPn.add(jlistScroll);
        // col, row, colspan, rowspan, dx, dy, ix, iy
        makeConst(gbc, 1, 0, 5, 1, 0.8, 1.0, 0, 0);
        gbl.setConstraints(tableScroll, gbc);
        tagSetPn.add(tableScroll);

        // OVERALL
        tabs = new JTabbedPane();
        // An empty Dimension gives the tab pane a zero preferred size, so the tabs add nothing to
        // this panel's preferred size.
        tabs.setPreferredSize(new Dimension());
        tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabs.add(tagDefinitionPn, "Tag Definition", TAG_DEF_TAB_INDEX);
        tabs.add(tagSetPn, "Tag Set", TAG_SET_TAB_INDEX);
        tabs.addChangeListener(this);
        // Tells the shared browser which tab is showing at start; stateChanged repeats this call
        // on every tab switch.
        ldBrowser.controlButtonOnTabChange(tabs.getSelectedIndex());

        add(toolBar, "North");
        add(tabs, "Center");
    }

    /**
     * Delivers the event to each registered IEditEventListener, walking the listener array from
     * last to first.
     */
    private void invoke(EditEvent e) {
        Object[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i--)
            ((IEditEventListener) listeners[i]).onEditEvent(e);
    }

    /**
     * Detaches from the shared browser list before notifying, so later double-clicks in the
     * browser no longer reach this editor. The event carries the current object and the code 16.
     */
    private void doClose() {
        ldBrowser.remItemJListMouseListener(this);
        invoke(new EditEvent(getObject(), 16));
    }

    public Object getObject() {
        return tagSetDefinition;
    }

    /**
     * Swaps the edited definition and rebuilds both tabs from it. Listeners are removed from the
     * old definition first, so a replaced definition no longer triggers reloads. The instanceof
     * tests also act as null checks, so passing null just leaves the view empty with nothing
     * registered.
     */
    public void setObject(Object o) {
        if (tagSetDefinition instanceof LDTagSetDefinition) {
            tagSetDefinition.removeClientObjectListener(this);
            tagSetDefinition.removeKeyedStatusListener(this);
        }
        tagSetDefinition = (LDTagSetDefinition) o;

        DefaultTableModel dtm = (DefaultTableModel) tagDefTable.getModel();
        for (int i = 0; i < dtm.getRowCount(); i++) {
            dtm.removeRow(i);// clear table
        }
        // setRowCount(0) empties the model whatever rows the loop above left behind, and the
        // table-changed event makes the view redraw.
        dtm.setRowCount(0);
        dtm.fireTableChanged(new TableModelEvent(dtm));

        ((DefaultListModel) tagSetJList.getModel()).removeAllElements();

        if (tagSetDefinition != null) {
            Vector tagDefs = tagSetDefinition.getTagDefinitions();
            for (int i = 0; i < tagDefs.size(); i++) {
                LDTagDefinition tagDef = (LDTagDefinition) tagDefs.get(i);
                tagDefTable.addRow(tagDef);
            }

            Vector tagSets = tagSetDefinition.getTagSets();
            for (int i = 0; i < tagSets.size(); i++) {
                LDTagSet tagSet = (LDTagSet) tagSets.get(i);
                ((DefaultListModel) tagSetJList.getModel()).addElement(tagSet);
            }
        }
        // Listeners are attached only after the view is filled; the callbacks below call setObject
        // again, so each change or save reloads the whole view.
        if (tagSetDefinition instanceof LDTagSetDefinition) {
            tagSetDefinition.addKeyedStatusListener(this);
            tagSetDefinition.addClientObjectListener(this);
        }

        // The tag set table is always cleared because the list selection that chose its content
        // was dropped when the list was emptied above.
        tagSetTable.clearContent();
    }

    /**
     * Any client-object change reloads the whole view from the same definition rather than
     * patching single rows.
     */
    public void dispatch(ClientObjectEvent cle) {
        setObject(getObject());
    }

    public void objectSaved(KeyedStatusEvent kse) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent kse) {
        setObject(getObject());
    }

    /**
     * Closes first, so listeners receive the deleted definition through getObject, and only then
     * drops it.
     */
    public void objectDeleted(KeyedStatusEvent kse) {
        doClose();
        setObject(null);
    }

    public void addEventListener(IEditEventListener l) {
        m_listeners.add(IEditEventListener.class, l);
    }

    /**
     * Also detaches this editor from the shared browser list, as doClose does.
     */
    public void removeEventListener(IEditEventListener l) {
        ldBrowser.remItemJListMouseListener(this);
        m_listeners.remove(IEditEventListener.class, l);
    }

    //**********************************************************************************************************/
    // TAG HANDLING METHODS
    private boolean isValidTagDefinitionName(String newName) {
        boolean result = true;

        if (newName == null || newName.trim().length() == 0) {
            result = false;
        } else {
            for (int i = 0; i < newName.length(); i++) {
                char c = newName.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != '_') {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Renames the selected definition after prompting. Cancelling returns null and does nothing. A
     * name that differs from the old one only in case, such as "tank" to "Tank", is treated as
     * unchanged and skipped. Otherwise the name must pass the character check and must not already
     * belong to a definition.
     */
    private void renameTagDefintionBtClicked() {
        int rowNbr = tagDefTable.getSelectedRow();
        if (rowNbr >= 0) {
            LDTagDefinition tagDef = (LDTagDefinition) tagDefTable.getValueAt(rowNbr, TAG_DEF_COL);
            String oldName = tagDef.getName();
            String newName = JOptionPane.showInputDialog(this, "Enter A Unique Name", "Rename Tag Definition - " + oldName, JOptionPane.PLAIN_MESSAGE);

            if (newName != null && !oldName.equalsIgnoreCase(newName)) {
                if (!isValidTagDefinitionName(newName)) {
                    JOptionPane.showMessageDialog(this, "A Tag Definition Name must have only alphabetical, digit, or '_' characters");
                    return;
                }
                // see if new name is unique
                LDTagDefinition existing = tagSetDefinition.getTagDefinitionByName(newName);
                if (existing == null) {
                    tagSetDefinition.renameLDTagDefinition(tagDef, newName);
                    // Writes the same definition object back into its cell so the name column
                    // shows the new name; the name case of the table's setValueAt changes nothing
                    // on the definition.
                    tagDefTable.setValueAt(tagDef, rowNbr, TAG_DEF_COL);
                    // Refreshes the tag set table, whose tags may show the renamed definition.
                    populateTagSetTable();
                } else {
                    JOptionPane.showMessageDialog(this, "Tag Defintion " + newName + " already exists.");
                }
            }
        }
    }

    /**
     * Prompts for a name, checks characters and uniqueness, then creates the definition with data
     * type code 9. The table is not changed here; rows are rebuilt only when setObject runs.
     */
    private void addTagDefinitionBtClicked() {
        String name = JOptionPane.showInputDialog(this, "Enter A Unique Name", "Create New Tag Definition", JOptionPane.PLAIN_MESSAGE);
        // check for duplicates when user decides ok
        if (name != null) {
            if (!isValidTagDefinitionName(name)) {
                JOptionPane.showMessageDialog(this, "A Tag Definition Name must have only alphabetical, digit, or '_' characters");
                return;
            }
            LDTagDefinition tagDef = tagSetDefinition.getTagDefinitionByName(name);
            if (tagDef == null) {
                tagSetDefinition.createLDTagDefinition(name, (short) 9);
                populateTagSetTable();
            } else {
                JOptionPane.showMessageDialog(this, "Tag Defintion " + name + " already exists.");
            }
        }
    }

    /**
     * Creates a definition named after the browser's selected item and typed by that item's data
     * type. It stops with a message when nothing is selected, when the display name fails the
     * character check, or when typeStringToShort rejects the type string. Creation happens only
     * after the user confirms the name and type.
     */
    private void addTagDefUsingLDItemBtClicked() {
        String ldItemID = ldBrowser.getSelectedLDItemID();
        if (ldItemID == null) {
            JOptionPane.showMessageDialog(this, "Select an Item on the LiveData Browser first");
        } else {
            String name = ldBrowser.getSelectedLDItemDisplayName();
            if (!isValidTagDefinitionName(name)) {
                JOptionPane.showMessageDialog(this, "A Tag Definition Name must have only alphabetical, digit, or '_' characters");
                return;
            }
            String dtype = ldBrowser.getSelectedLDItemDataType(ldItemID);
            // The -1 is always replaced by the conversion below or the method returns, so it is
            // never passed on.
            short dType = -1;// unknown
            try {
                dType = LDTagDefinition.typeStringToShort(dtype);
            } catch (IllegalArgumentException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Add Tag Definition", JOptionPane.ERROR_MESSAGE);
                return;
            }

            LDTagDefinition tagDef = tagSetDefinition.getTagDefinitionByName(name);
            if (tagDef == null) {
                int response = JOptionPane.showConfirmDialog(this, "Add new Tag Definition " + name + " of type " + dtype, "Confirm Tag Definition Creationg", JOptionPane.YES_NO_OPTION);
                if (response == JOptionPane.YES_OPTION) {
                    tagSetDefinition.createLDTagDefinition(name, dType);
                    populateTagSetTable();
                }
            } else {
                JOptionPane.showMessageDialog(this, "Tag Defintion " + name + " already exists.");
            }
        }
    }

    //************************************************************************************************************/
    // TAG SET HANDLING METHODS

    private void addTagSetBtClicked() {
        Vector tagDefs = tagSetDefinition.getTagDefinitions();
        if (tagDefs != null && tagDefs.size() != 0) {
            String name = JOptionPane.showInputDialog("Enter TagSet Name");
            // check for duplicates when user decides ok
            LDTagSet tagSet;
            if (name != null) {
                tagSet = tagSetDefinition.getTagSetByName(name);
                if (tagSet == null) {
                    // by default add all tags into the tag set
                    tagSet = tagSetDefinition.createLDTagSet(name);
                    tagSet.addTags(tagDefs);
                } else {
                    JOptionPane.showMessageDialog(this, "TagSet " + name + " already exists.");
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "You must create Tag Definitions first");
        }
    }

    /**
     * Removes the selected definition from the definition. On success the rename and remove
     * buttons are disabled because the selection no longer refers to a definition, and the tag set
     * table is refreshed since its tags may have changed. On failure only a message is shown.
     */
    private void remTagDefinitionBtClicked() {
        int rowNbr = tagDefTable.getSelectedRow();
        if (rowNbr >= 0) {
            LDTagDefinition tagDef = (LDTagDefinition) tagDefTable.getValueAt(rowNbr, TAG_DEF_COL);
            boolean success = tagSetDefinition.removeLDTagDefinition(tagDef);
            if (success) {
                remTagDefinitionBt.setEnabled(false);
                renameTagDefintionBt.setEnabled(false);
                populateTagSetTable();
            } else {
                JOptionPane.showMessageDialog(this, tagDef.getName() + " removal operation failed!");
            }
        }
    }

    /**
     * Removes the selected tag set. On success the tag set table is cleared only when it was
     * showing a set of the same name, compared without regard to case; a removal that fails leaves
     * everything as it was.
     */
    private void remTagSetBtClicked() {
        LDTagSet tagSet = (LDTagSet) tagSetJList.getSelectedValue();
        if (tagSet != null) {
            String tagSetName = tagSet.getName();
            boolean success = tagSetDefinition.removeLDTagSet(tagSet);
            if (success) {
                remTagSetBt.setEnabled(false);
                tagSetJList.removeListSelectionListener(this);
                tagSetJList.addListSelectionListener(this);
                if (tagSetName.equalsIgnoreCase(tagSetTable.showingTagSetName)) {
                    tagSetTable.clearContent();
                }
            }
        }
    }

    //*************************************************************************************************************/
    // GENERAL TAG SET SPECIFIC ACTIONS

    public void actionPerformed(ActionEvent evt) {

        // Routes each click by which button sent it; an event from any other source is ignored.
        Object source = evt.getSource();
        if (source.equals(addTagDefinitionBt)) {
            addTagDefinitionBtClicked();
        } else if (source.equals(addTagDefUsingLDItemBt)) {
            addTagDefUsingLDItemBtClicked();
        } else if (source.equals(remTagDefinitionBt)) {
            remTagDefinitionBtClicked();
        } else if (source.equals(addTagSetBt)) {
            addTagSetBtClicked();
        } else if (source.equals(remTagSetBt)) {
            remTagSetBtClicked();
        } else if (source.equals(renameTagDefintionBt)) {
            renameTagDefintionBtClicked();
        }
    }

    /**
     * Enables tag set removal from the first index of the changed range, then shows the selected
     * set's tags; with no selection populateTagSetTable leaves the table as it was.
     */
    public void valueChanged(ListSelectionEvent evt) {
        remTagSetBt.setEnabled(evt.getFirstIndex() >= 0);
        populateTagSetTable();
    }

    /**
     * Enables only the buttons that apply to the tab now showing. For example, on the Tag Set tab
     * with list index 2 selected, both tag definition add buttons, rename and remove are disabled,
     * while add and remove tag set are enabled. Remove and rename need a selected row on their tab
     * as well.
     */
    public void stateChanged(ChangeEvent evt) {
        //Updates components on multiple components like toolbar butons
        if (evt.getSource().equals(tabs)) {
            int tabIndex = tabs.getSelectedIndex();
            int tagDefRowIdx = tagDefTable.getSelectedRow();
            int tagSetIdx = tagSetJList.getSelectedIndex();

            ldBrowser.controlButtonOnTabChange(tabIndex);

            addTagDefinitionBt.setEnabled(tabIndex == TAG_DEF_TAB_INDEX);
            addTagDefUsingLDItemBt.setEnabled(tabIndex == TAG_DEF_TAB_INDEX);
            remTagDefinitionBt.setEnabled((tabIndex == TAG_DEF_TAB_INDEX) && tagDefRowIdx >= 0);
            renameTagDefintionBt.setEnabled((tabIndex == TAG_DEF_TAB_INDEX) && tagDefRowIdx >= 0);
            addTagSetBt.setEnabled(tabIndex == TAG_SET_TAB_INDEX);
            remTagSetBt.setEnabled((tabIndex == TAG_SET_TAB_INDEX) && tagSetIdx >= 0);
            populateTagSetTable();
        }
    }

    /**
     * Shows the selected tag set in the table; with no selection the table keeps whatever it
     * showed before.
     */
    private void populateTagSetTable() {
        Object obj = tagSetJList.getSelectedValue();
        if (obj != null) {
            LDTagSet tagSet = (LDTagSet) obj;
            tagSetTable.showTagSet(tagSet);
        }
    }

    /**
     * Puts a path from the browser into the path column of the selected tag set row; the table's
     * setValueAt also stores it on that row's LDTag. Nothing happens when no row is selected.
     */
    private void receiveTagPath(String tagPath) {
        int cellRow = tagSetTable.getSelectedRow();
        if (cellRow >= 0) {
            tagSetTable.setValueAt(tagPath, cellRow, TAG_PATH_COL);
        }
    }

    /**
     * Puts a data type string into the selected definition row. The table's setValueAt converts it
     * and sets it on the definition, or shows an error and leaves the cell unchanged.
     */
    private void receiveTagDataType(String dataType) {
        int cellRow = this.tagDefTable.getSelectedRow();
        if (cellRow >= 0) {
            this.tagDefTable.setValueAt(dataType, cellRow, TAG_DEF_DATA_TYPE_COL);
        }
    }

    ////// MOUSE EVENT UTILITIES /////
    public void mouseClicked(MouseEvent evt) {
        // Handles only double-clicks on the shared browser's list, and only while this editor is
        // the selected component of the tabbed pane, so other open editors sharing the browser
        // ignore the click. The list's action code and the current tab together pick the target:
        // code 0 on the Tag Set tab fills a tag path, and code 1 on the Tag Definition tab fills a
        // data type.
        if (tabbedPane == null || !tabbedPane.getSelectedComponent().equals(this)) return;
        Object source = evt.getSource();
        if (source instanceof LDBrowserView.LiveDataJList) {
            // only respond to double clicks
            if (evt.getClickCount() == 2) {
                LDBrowserView.LiveDataJList jList = (LDBrowserView.LiveDataJList) source;
                int index = jList.locationToIndex(evt.getPoint());
                LDBrowserView.LiveDataItemObject obj = (LDBrowserView.LiveDataItemObject) jList.getModel().getElementAt(index);
                int actionCode = jList.getActionCode();
                // action code 0 delivers a tag path, 1 a data type
                int tabIndex = tabs.getSelectedIndex();
                if (tabIndex == TAG_SET_TAB_INDEX && actionCode == 0) {
                    String tagPath = obj.getFullName();
                    this.receiveTagPath(tagPath);
                } else if (tabIndex == TAG_DEF_TAB_INDEX && actionCode == 1) {
                    String dataType = ldBrowser.getSelectedLDItemDataType(obj.getFullName());
                    if (dataType == null) {
                        JOptionPane.showMessageDialog(this, "Error getting data type for item " + obj.getFullName());
                    } else {
                        this.receiveTagDataType(dataType);
                    }
                }
            }
        }
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mouseEntered(MouseEvent evt) {
    }

    ////////////////////////////////////////////////////////////////////
    /////////////// INNER CLASS TableCells   ///////////////////////////

    class TagSetTable extends JTable implements MouseListener {
        /**
         * Per-column flags passed as the comparator's reverse setting and flipped after each sort.
         * The name flag starts false, so the first click sorts names ascending, while the type and
         * path flags start true, so the first click on those columns sorts descending.
         */
        private boolean toogled_TAG_COL;
        private boolean toogled_TAG_DATA_TYPE_COL = true;
        private boolean toogled_TAG_PATH_COL = true;
        /**
         * Name of the set now shown, or null after clearContent; remTagSetBtClicked compares
         * against it to decide whether to clear the table.
         */
        private String showingTagSetName;

        private TagSetTable() {
            super(new DefaultTableModel(TAGSET_COL_NAMES, 0));
            this.createDefaultColumnsFromModel();
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().addMouseListener(this);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setRowSelectionAllowed(true);
            // With this property set, a cell edit in progress ends when the table loses focus, so
            // a typed path reaches setValueAt instead of staying in the editor.
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        /**
         * Only the path column can be edited; names and data types come from the tag definitions.
         */
        public boolean isCellEditable(int r, int c) {
            return c == TAG_PATH_COL;
        }

        public Class getColumnClass(int c) {
            if (c == TAG_COL) {
                return LDTag.class;
            } else {
                return String.class;
            }
        }

        /**
         * For the path column, stores the new path on the row's LDTag before updating the model,
         * so typed edits and browser double-clicks both reach the tag. Other columns change only
         * the model.
         */
        public void setValueAt(Object obj, int row, int col) {
            if (col == TAG_PATH_COL) {
                LDTag tagDefinition2 = (LDTag) getValueAt(row, TAG_COL);
                String tagPath = (String) obj;
                tagDefinition2.setTagPath(tagPath);
            }
            super.setValueAt(obj, row, col);
        }

        private void addRow(LDTag tag) {
            DefaultTableModel dtm = (DefaultTableModel) getModel();
            Object[] colData = new Object[]{tag, tag.getDataTypeString(), tag.getTagPath()};
            dtm.addRow(colData);
        }

        /**
         * Clears first, so a null tag set leaves an empty table with no shown name.
         */
        private void showTagSet(LDTagSet tagSet) {
            clearContent();
            if (tagSet == null) {
                return;
            }
            showingTagSetName = tagSet.getName();
            Vector tags = tagSet.getTags();
            for (int i = 0; i < tags.size(); i++) {
                this.addRow((LDTag) tags.get(i));
            }
        }

        /**
         * Removes rows from the last to the first so the indexes still to be removed stay valid.
         * The shown name is reset even when the table already had no rows.
         */
        private void clearContent() {
            showingTagSetName = null;
            DefaultTableModel dtm = (DefaultTableModel) getModel();
            int rc = dtm.getRowCount();
            if (rc > 0) {
                for (int i = rc - 1; i >= 0; i--) {
                    dtm.removeRow(i);
                }
                dtm.setRowCount(0);
                dtm.fireTableChanged(new TableModelEvent(dtm));
                repaint();
            }
        }

        /**
         * Takes the LDTag from each row, clears the model, sorts and adds the rows back. The data
         * type and path cells are read fresh from each tag rather than copied from the old cells.
         * Tables with fewer than 2 rows are left untouched.
         */
        private void sortTable(int col, boolean ascending) {
            DefaultTableModel dtm = (DefaultTableModel) getModel();

            int rc = dtm.getRowCount();
            if (rc < 2) {
                return;
            }
            Vector tagRows = new Vector();
            for (int i = 0; i < rc; i++) {
                tagRows.add(new TagSetRow((LDTag) getValueAt(i, TAG_COL)));
            }
            for (int i = rc - 1; i >= 0; i--) {
                dtm.removeRow(i);
            }
            dtm.setRowCount(0);
            dtm.fireTableChanged(new TableModelEvent(dtm));
            repaint();

            //sort
            Collections.sort(tagRows, new TagComparator(col, ascending));
            for (int i = 0; i < tagRows.size(); i++)
                this.addRow(((TagSetRow) tagRows.get(i)).getTag());
        }

        /**
         * Sorts on a header click, using the clicked column's flag as the direction and then
         * flipping it so the next click reverses the order. A click outside the three columns
         * gives a value that matches no case and does nothing.
         */
        public void mouseClicked(MouseEvent evt) {
            Object source = evt.getSource();
            if (source instanceof JTableHeader) {
                JTableHeader th = (JTableHeader) source;
                int col = th.columnAtPoint(evt.getPoint());
                // toggle sort
                switch (col) {
                    case TAG_COL:
                        this.sortTable(TAG_COL, toogled_TAG_COL);
                        toogled_TAG_COL = !toogled_TAG_COL;
                        break;
                    case TAG_DATA_TYPE_COL:
                        this.sortTable(TAG_DATA_TYPE_COL, toogled_TAG_DATA_TYPE_COL);
                        toogled_TAG_DATA_TYPE_COL = !toogled_TAG_DATA_TYPE_COL;
                        break;
                    case TAG_PATH_COL:
                        this.sortTable(TAG_PATH_COL, toogled_TAG_PATH_COL);
                        toogled_TAG_PATH_COL = !toogled_TAG_PATH_COL;
                        break;
                }
            }
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }
    }

    /**
     * Wraps one LDTag for sorting and supplies the strings the comparator compares.
     */
    class TagSetRow {
        private LDTag tag;

        private TagSetRow(LDTag tagDefinition) {
            tag = tagDefinition;
        }

        private LDTag getTag() {
            return tag;
        }

        private String getDataTypeString() {
            return tag.getDataTypeString();
        }

        /**
         * A null path is returned as "" so the case-insensitive comparison has a string to work
         * with.
         */
        private String getPathString() {
            String path = tag.getTagPath();
            if (path == null) {
                path = "";// get error if null
            }
            return path;
        }
    }

    /**
     * Orders TagSetRow objects by the column given in the constructor, ignoring case. When the
     * flag passed as ascending is true, every result is negated, so that flag set to true gives
     * descending order.
     */
    class TagComparator implements Comparator {
        private int field;
        private boolean reverse;

        private TagComparator(int fieldIdx, boolean ascending) {
            field = fieldIdx;
            reverse = ascending;
        }

        /**
         * Compares the two rows on the chosen column. Any exception during the comparison is
         * printed and counts as equal, which yields 0 before the sign is applied. For example,
         * names "b" and "A" give a positive result, and -1 times it when the flag is set.
         */
        private int compareField(TagSetRow tr1, TagSetRow tr2) {
            int result = 0;
            try {
                switch (this.field) {
                    case TAG_COL:
                        result = tr1.getTag().getName().compareToIgnoreCase(tr2.getTag().getName());
                        break;
                    case TAG_DATA_TYPE_COL:
                        result = tr1.getDataTypeString().compareToIgnoreCase(tr2.getDataTypeString());
                        break;
                    case TAG_PATH_COL:
                        result = tr1.getPathString().compareToIgnoreCase(tr2.getPathString());
                        break;
                }// switch
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reverse) {
                result *= -1;
            }
            return result;
        }

        // custom compare method used by sorter to determine ordering.
        public int compare(Object o1, Object o2) {
            int result = 0;
            if (o1 instanceof TagSetRow && o2 instanceof TagSetRow) {
                result = this.compareField((TagSetRow) o1, (TagSetRow) o2);
            }
            return result;
        }

        // custom equal method
        public boolean equals(Object o) {
            return this.compare(this, o) == 0;
        }
    }

    /**
     * Table of the definition's tag definitions; column 0 holds each LDTagDefinition, and the data
     * type and description columns can be edited.
     */
    class TagDefinitionTable extends JTable implements MouseListener {
        /**
         * Each flag starts false, so the first header click sorts its column ascending, and each
         * click flips it to reverse the next sort.
         */
        private boolean toggled_TAG_DEF_COL = false;
        private boolean toggled_TAG_DEF_DATA_TYPE_COL = false;
        private boolean toggled_TAG_DEF_DESCRIPTION_COL = false;
        private DefaultCellEditor dataTypeCellEditor;

        private TagDefinitionTable() {
            super(new DefaultTableModel(TAG_DEF_COL_NAMES, 0));
            this.createDefaultColumnsFromModel();
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().addMouseListener(this);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setRowSelectionAllowed(true);
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        public boolean isCellEditable(int r, int c) {
            return (c == TAG_DEF_DATA_TYPE_COL || c == TAG_DEF_DESCRIPTION_COL);
        }

        public Class getColumnClass(int c) {
            if (c == TAG_DEF_COL) {
                return LDTagDefinition.class;
            } else {
                return String.class;
            }
        }

        /**
         * Updates the row's definition before the model. A data type string is converted with
         * typeStringToShort, and when that fails a message is shown and the method returns, so the
         * cell keeps its old text. The description is stored as given. The name column changes
         * nothing on the definition but still passes the value to the model, which is how rename
         * refreshes the name shown.
         */
        public void setValueAt(Object obj, int row, int col) {
            LDTagDefinition tagDefinition2 = (LDTagDefinition) getValueAt(row, TAG_DEF_COL);

            switch (col) {
                case TAG_DEF_COL:
                    break;
                case TAG_DEF_DATA_TYPE_COL:
                    String dType = obj.toString();
                    try {
                        tagDefinition2.setDataType(LDTagDefinition.typeStringToShort(dType));
                    } catch (IllegalArgumentException e) {
                        JOptionPane.showMessageDialog(this, e.getMessage(), "Set DataType", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    break;
                case TAG_DEF_DESCRIPTION_COL:
                    tagDefinition2.setDescription((String) obj);
                    break;
                default:
            }
            super.setValueAt(obj, row, col);
        }

        private void addRow(LDTagDefinition tagDef) {
            DefaultTableModel dtm = (DefaultTableModel) getModel();
            Object[] colData = new Object[]{tagDef, tagDef.getDataTypeString(), tagDef.getDescription()};
            dtm.addRow(colData);
        }

        /**
         * The data type column uses one combo box editor, created on first use and shared by all
         * rows, that offers LDTagDefinition.DISPLAYED_TYPES; every other column uses the default
         * editor.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            if (column == TAG_DEF_DATA_TYPE_COL) {
                if (dataTypeCellEditor == null) {
                    JComboBox comboBox = new JComboBox();
                    comboBox.setModel(new DefaultComboBoxModel(LDTagDefinition.DISPLAYED_TYPES));
                    dataTypeCellEditor = new DefaultCellEditor(comboBox);
                }
                return dataTypeCellEditor;
            }
            return super.getCellEditor(row, column);
        }

        /**
         * The table also receives its own selection changes here. The remove and rename buttons
         * follow the first index of the changed range, and the call to super keeps the table's
         * normal selection handling.
         */
        public void valueChanged(ListSelectionEvent evt) {
            remTagDefinitionBt.setEnabled(evt.getFirstIndex() >= 0);
            renameTagDefintionBt.setEnabled(evt.getFirstIndex() >= 0);
            super.valueChanged(evt);
        }

        /**
         * Same approach as the tag set table: take each row's definition, clear the model, sort,
         * then add the rows back with data type and description read fresh from each definition.
         * Tables with fewer than 2 rows are left untouched.
         */
        private void sortTable(int col, boolean ascending) {
            DefaultTableModel dtm = (DefaultTableModel) getModel();
            int rc = dtm.getRowCount();
            if (rc < 2) {
                return;
            }
            Vector tagDefRows = new Vector();
            for (int i = 0; i < rc; i++) {
                tagDefRows.add(new TagDefinitionRow((LDTagDefinition) getValueAt(i, TAG_DEF_COL)));
            }
            for (int i = rc - 1; i >= 0; i--) {
                dtm.removeRow(i);
            }
            dtm.setRowCount(0);
            dtm.fireTableChanged(new TableModelEvent(dtm));
            repaint();

            //sort
            Collections.sort(tagDefRows, new TagDefinitionComparator(col, ascending));
            for (int i = 0; i < tagDefRows.size(); i++)
                this.addRow(((TagDefinitionRow) tagDefRows.get(i)).getTagDefinition());
        }

        /**
         * Sorts by the clicked header column in the direction given by its flag, then flips the
         * flag so the next click on that column reverses the order.
         */
        public void mouseClicked(MouseEvent evt) {
            Object source = evt.getSource();
            if (source instanceof JTableHeader) {
                JTableHeader th = (JTableHeader) source;
                int col = th.columnAtPoint(evt.getPoint());
                // toggle sort
                switch (col) {
                    case TAG_DEF_COL:
                        this.sortTable(TAG_DEF_COL, toggled_TAG_DEF_COL);
                        toggled_TAG_DEF_COL = !toggled_TAG_DEF_COL;
                        break;
                    case TAG_DEF_DATA_TYPE_COL:
                        this.sortTable(TAG_DEF_DATA_TYPE_COL, toggled_TAG_DEF_DATA_TYPE_COL);
                        toggled_TAG_DEF_DATA_TYPE_COL = !toggled_TAG_DEF_DATA_TYPE_COL;
                        break;
                    case TAG_DEF_DESCRIPTION_COL:
                        this.sortTable(TAG_DEF_DESCRIPTION_COL, toggled_TAG_DEF_DESCRIPTION_COL);
                        toggled_TAG_DEF_DESCRIPTION_COL = !toggled_TAG_DEF_DESCRIPTION_COL;
                        break;
                }
            }
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }
    }// tagDefTable

    /**
     * Wraps one LDTagDefinition for sorting and exposes the values the comparator needs.
     */
    class TagDefinitionRow {
        private LDTagDefinition tagDefinition;

        private TagDefinitionRow(LDTagDefinition tagDef) {
            tagDefinition = tagDef;
        }

        private LDTagDefinition getTagDefinition() {
            return tagDefinition;
        }

        private String getDataTypeString() {
            return tagDefinition.getDataTypeString();
        }

        private String getDescription() {
            return tagDefinition.getDescription();
        }
    }

    /**
     * Orders TagDefinitionRow objects by the column index given in the constructor, ignoring case.
     * A true flag negates each result, giving descending order.
     */
    class TagDefinitionComparator implements Comparator {

        private int field;
        private boolean reverse;

        private TagDefinitionComparator(int fieldIdx, boolean ascending) {
            field = fieldIdx;
            reverse = ascending;
        }

        /**
         * The case labels reuse the tag set column constants, whose values 0, 1 and 2 match the
         * definition table's name, data type and description columns, so 2 compares descriptions.
         * A null description sorts before any text and two nulls are equal; for example null
         * versus "pump" gives -1, or 1 when reversed. Exceptions are printed and treated as equal.
         */
        private int compareField(TagDefinitionRow tr1, TagDefinitionRow tr2) {
            int result = 0;
            try {
                switch (this.field) {
                    case TAG_COL:
                        result = tr1.getTagDefinition().getName().compareToIgnoreCase(tr2.getTagDefinition().getName());
                        break;
                    case TAG_DATA_TYPE_COL:
                        result = tr1.getDataTypeString().compareToIgnoreCase(tr2.getDataTypeString());
                        break;
                    case TAG_PATH_COL:
                        String descrip1 = tr1.getDescription();
                        String descrip2 = tr2.getDescription();

                        if (descrip1 == null && descrip2 == null) {
                            result = 0;
                        } else if (descrip1 == null && descrip2 != null) {
                            result = -1;
                        } else if (descrip1 != null && descrip2 == null) {
                            result = 1;
                        } else {
                            result = descrip1.compareToIgnoreCase(descrip2);
                        }
                        break;
                }// switch
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reverse) {
                result *= -1;
            }
            return result;
        }

        // custom compare method used by sorter to determine ordering.
        public int compare(Object o1, Object o2) {
            int result = 0;
            if (o1 instanceof TagDefinitionRow && o2 instanceof TagDefinitionRow) {
                result = this.compareField((TagDefinitionRow) o1, (TagDefinitionRow) o2);
            }
            return result;
        }

        // custom equal method
        public boolean equals(Object o) {
            return this.compare(this, o) == 0;
        }
    }

}
