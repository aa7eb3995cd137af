/*
 * Runs a modal dialog for picking a form by name from two tabs: per-database favorites, and every
 * form name on the server, fetched the first time that tab opens. Selecting or double-clicking an
 * entry copies it into the name field. Open then asks the ObjectManager for that form and closes
 * with true only when it is found. The inner FavoritesSetting loads favorites from a Preference
 * keyed by the active database on first use and writes them back in close. Both it and the
 * all-forms fetch go through manager, so manager must be set before either runs.
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DlgOpen extends JBaseDialog {
    /**
     * Result of showDialog: true only after a successful doOpen; the windowClosing listener leaves
     * it unchanged.
     */
    boolean rc = false;
    /**
     * Stays null when the dialog is built through the private constructor, as main does;
     * favorites, form lookup and the all-forms fetch all dereference it.
     */
    ObjectManager manager = null;
    FavoritesSetting favorites = new FavoritesSetting();
    JTabbedPane tabbedPane = new JTabbedPane();
    JList lFavorites = new JList();
    JList lAllObjects = new JList();
    JLabel label = new JLabel();
    JTextField edName = new JTextField();
    JCheckBox cbAdd = new JCheckBox();
    JButton btnOpen = new JButton();
    JButton btnRemove = new JButton();
    JButton btnAdd = new JButton();
    JButton btnCancel = new JButton();

    DlgOpen(java.awt.Component c, ObjectManager manager, String format) {
        // Resolves the owner Frame from c: c itself if it is a Frame, else its nearest Frame
        // ancestor, which may be null.
        this(c instanceof java.awt.Frame
                ? (java.awt.Frame) c
                : (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class, c),
            true,
            format);
        this.manager = manager;
        setLocationRelativeTo(c);
        // Favorites load only here, after manager is assigned, because getPreference asks the
        // manager's server for the active database name; the private constructor only evaluates
        // tab 0, which needs no manager.
        lFavorites.setListData(toSortedStringArray(favorites.getValues()));
    }

    private DlgOpen(java.awt.Frame frame, boolean modal, String format) {
        super(frame, modal);
        initForm(format);
        // The first tab added is selected at this point, so this shows Remove and hides Add.
        tabbedPane_stateChanged(); // update buttonstate
    }

    private java.util.List getAllFormNames() throws Exception {
        // Asks for the distinct values of FORM.form_name on the manager's server, giving one entry
        // per form name.
        Filter filter = new FormFilter(manager.getServer());
        filter.setDistinctOnly(true);
        return manager.getObjectAttributes(new String[] { "FORM.form_name" }, filter);
    }

    private String[] toSortedStringArray(java.util.List list) {
        return (String[]) com.allevia.core.utility.Utility
            .sort(com.allevia.core.utility.Utility.toArray(String.class, list));
    }

    public String getResult() {
        return edName.getText();
    }

    public boolean showDialog() {
        this.show();
        return rc;
    }

    /**
     * Favorites changed during the session are saved whether the dialog closes with Open or
     * Cancel; the windowClosing listener in initForm only hides the dialog and skips this save.
     */
    private void close(boolean rc) {
        this.rc = rc;
        if (favorites.isChanged())
            favorites.save();
        DlgOpen_windowClosing();
    }

    private void DlgOpen_windowClosing() {
        this.setVisible(false);
    }

    private void doAdd() {
        try {
            // Adds from the All Forms list; with nothing selected, no favorite is added.
            Object item = lAllObjects.getSelectedValue();
            if (item != null) {
                favorites.add((String) item);
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "doAdd()");
        } finally {
            // Refreshes the favorites tab even when adding failed, so it mirrors the in-memory
            // list.
            lFavorites.setListData(toSortedStringArray(favorites.getValues()));
        }
    }

    private void doOpen() {
        Keyed object = null;
        try {
            // The cursor is reset on both paths so that a failed lookup does not leave the wait
            // cursor showing.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            object = manager.getObject(getResult());
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception e) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            EventLog.dispatchException(e, this, "doOpen()");
        }
        // A null object covers both a missing form and a lookup that threw, and both show the
        // not-found warning.
        if (object != null) {
            // The name is added to favorites only when the form exists and the checkbox, ticked by
            // default, is still ticked.
            if (cbAdd.isSelected()) {
                favorites.add(getResult());
            }
            close(true);
        } else {
            javax.swing.JOptionPane.showMessageDialog(this,
                "Form '" + getResult() + "' not found.\n" + "Please verify the correct form name was given.",
                "Open Form",
                javax.swing.JOptionPane.WARNING_MESSAGE);
            // A name that fails to open is dropped from favorites, and the field text is selected
            // so the user can retype it.
            favorites.remove(getResult());
            lFavorites.setListData(toSortedStringArray(favorites.getValues()));
            edName.requestFocus();
            edName.selectAll();
        }
    }

    private void doRemove() {
        try {
            // With no selection, item is null and FavoritesSetting.remove ignores it, so only the
            // list refresh happens.
            Object item = lFavorites.getSelectedValue();
            favorites.remove((String) item);
        } catch (Exception e) {
            EventLog.logException(e, this, "doRemove()");
        } finally {
            lFavorites.setListData(toSortedStringArray(favorites.getValues()));
        }
    }

    private void tabbedPane_stateChanged() {
        // Add and Remove share a slot in the button row, and only the one that fits the current
        // tab is enabled and visible.
        switch (tabbedPane.getSelectedIndex()) {
            case 0: {
                btnAdd.setEnabled(false);
                btnRemove.setEnabled(true);
                btnAdd.setVisible(false);
                btnRemove.setVisible(true);
                break;
            }
            case 1: {
                // The list's visibility doubles as the loaded flag; it is set before fetching, so
                // a failed fetch is not retried on later tab switches.
                if (!lAllObjects.isVisible()) { // Lazy load first time
                    lAllObjects.setVisible(true);
                    try {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        lAllObjects.setListData(toSortedStringArray(getAllFormNames()));
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception e) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        EventLog.dispatchException(e, this, "tabbedPane_stateChanged()");
                    }
                }
                btnAdd.setEnabled(true);
                btnRemove.setEnabled(false);
                btnAdd.setVisible(true);
                btnRemove.setVisible(false);
                break;
            }
        }
    }

    private void doubleClicked(JList list) {
        // Copies the clicked value into the name field before opening, so doOpen looks up that
        // entry rather than earlier text.
        itemSelected(list.getSelectedValue());
        doOpen();
    }

    private void itemSelected(Object item) {
        // Null comes from a cleared selection, for example after setListData, and leaves the typed
        // name alone.
        if (item != null) {
            edName.setText((String) item);
        }
    }

    private void initForm(String format) {
        boolean isMobile = false;
        int widthPad = 11;
        // format must not be null; only "M" selects the mobile layout with 5-pixel gaps, and any
        // other value gives the desktop layout with 11-pixel gaps.
        if (format.equals("M")) {
            isMobile = true;
            widthPad = 5;
        }
        // Vertical wrap with a visible row count of 0 fills as many rows as the height allows,
        // then wraps into further columns.
        lFavorites.setLayoutOrientation(JList.VERTICAL_WRAP);
        lFavorites.setVisibleRowCount(0);
        lFavorites.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lFavorites.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    itemSelected(lFavorites.getSelectedValue());
            }
        });
        lFavorites.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    doubleClicked((JList) e.getSource());
                }
            }
        });
        lAllObjects.setVisible(false);
        lAllObjects.setLayoutOrientation(JList.VERTICAL_WRAP);
        lAllObjects.setVisibleRowCount(0);
        lAllObjects.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lAllObjects.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    itemSelected(lAllObjects.getSelectedValue());
            }
        });
        lAllObjects.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    doubleClicked((JList) e.getSource());
                }
            }
        });
        tabbedPane.addTab(com.allevia.plantops.swing.UIConstants.favoritesText, new JScrollPane(lFavorites));
        tabbedPane.addTab(com.allevia.plantops.swing.UIConstants.allFormsText, new JScrollPane(lAllObjects));
        // Registered after both tabs are added, so adding them cannot run the all-forms fetch
        // before manager is set.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                tabbedPane_stateChanged();
            }
        });
        label.setText(com.allevia.plantops.swing.UIConstants.formText);
        cbAdd.setText(com.allevia.plantops.swing.UIConstants.addFormToFavText);
        cbAdd.setSelected(true);
        btnOpen.setText(com.allevia.plantops.swing.UIConstants.openButtonText);
        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOpen();
            }
        });
        if (!isMobile)
            btnRemove.setText(com.allevia.plantops.swing.UIConstants.removeFavText);
        else
            btnRemove.setText(com.allevia.plantops.swing.UIConstants.removeButtonText);
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRemove();
            }
        });
        if (!isMobile)
            btnAdd.setText(com.allevia.plantops.swing.UIConstants.addToFavText);
        else
            btnAdd.setText(com.allevia.plantops.swing.UIConstants.addButtonText);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doAdd();
            }
        });
        btnCancel.setText(com.allevia.plantops.swing.UIConstants.cancelButtonText);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        });
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        panel1.add(label);
        panel1.add(Box.createRigidArea(new Dimension(8, 0)));
        panel1.add(edName);
        JPanel panel2 = new JPanel();
        // Desktop puts the checkbox and all buttons in one row; mobile stacks the checkbox above a
        // row of buttons with shorter labels.
        if (!isMobile) {
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
            panel2.add(cbAdd);
            panel2.add(Box.createHorizontalGlue());
            panel2.add(btnOpen);
            panel2.add(Box.createRigidArea(new Dimension(4, 0)));
            panel2.add(btnRemove);
            panel2.add(btnAdd);
            panel2.add(Box.createRigidArea(new Dimension(4, 0)));
            panel2.add(btnCancel);
        } else {
            JPanel panelButtons = new JPanel();
            panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.X_AXIS));
            panelButtons.add(btnOpen);
            panelButtons.add(btnRemove);
            panelButtons.add(btnAdd);
            panelButtons.add(btnCancel);
            JPanel panelCheckbox = new JPanel();
            panelCheckbox.add(cbAdd);
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
            panel2.add(panelCheckbox);
            panel2.add(panelButtons);
        }
        JPanel panel3 = new JPanel();
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
        panel3.add(panel1);
        panel3.add(Box.createRigidArea(new Dimension(0, widthPad)));
        panel3.add(panel2);
        JPanel panel4 = new JPanel();
        panel4.setLayout(new BorderLayout(0, widthPad));
        panel4.add(tabbedPane, BorderLayout.CENTER);
        panel4.add(panel3, BorderLayout.SOUTH);
        if (!isMobile) {
            panel4.setBorder(com.allevia.plantops.swing.UIConstants.dialogBorder);
        } else {
            panel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(panel4, BorderLayout.CENTER);
        getRootPane().setDefaultButton(btnOpen);
        setTitle("Open Form");
        this.setVisible(false);
        // Mobile fills the mobile width and 20 pixels under the mobile height; desktop uses a
        // fixed 515 by 318.
        if (isMobile) {
            this.setSize(FormEnvironment.MOBILE_WIDTH, FormEnvironment.MOBILE_HEIGHT - 20);
        } else {
            this.setSize(515, 318);
        }
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgOpen_windowClosing();
            }
        });
    }

    public static void main(String[] args) {
        java.awt.Frame frame = new java.awt.Frame();
        // Builds the mobile layout without an ObjectManager, so no favorites are loaded.
        new DlgOpen(frame, true, "M").show();
    }

    /**
     * Treats a dialog-level close as Cancel, which still saves changed favorites.
     */
    protected void closeDialog() {
        close(false);
    }

    /**
     * Declared as an inner class so that it can reach the enclosing dialog's manager when building
     * its Preference.
     */
    class FavoritesSetting {
        final static String FILE_PREFIX = "~favorites";
        boolean changed = false;
        Vector values;

        com.allevia.core.utility.Preference getPreference() {
            String dbName = manager.getServer().getDBInfo().getActiveDBDatabaseName();
            // Favorites are kept per database: the Preference name is ~favorites, a dot, then the
            // active database name.
            return new com.allevia.core.utility.Preference(FILE_PREFIX + "." + dbName);
        }

        boolean isChanged() {
            return changed;
        }

        /**
         * Ignores null, empty and duplicate names; only a real insertion marks the list changed.
         */
        void add(String formName) {
            if (formName == null || formName.length() == 0)
                return;
            if (!getValues().contains(formName)) {
                getValues().add(formName);
                changed = true;
            }
        }

        void remove(String formName) {
            if (formName == null || formName.length() == 0)
                return;
            // Vector.remove returns false when the name is absent, which leaves changed untouched.
            if (getValues().remove(formName))
                changed = true;
        }

        java.util.List getValues() {
            // Loads on first access; a load that throws, returns a non-Vector that fails the cast,
            // or yields null falls through to an empty Vector.
            if (values == null) {
                try {
                    values = (Vector) getPreference().load();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (values == null) {
                values = new Vector();
            }
            return values;
        }

        void save() {
            // values is null only when the list was never read, so nothing is written in that
            // case.
            if (values != null) { // don't save unless read something
                getPreference().save(values);
            }
        }
    }
}
