/*
 * Lets the user create, delete and edit named working set definitions in one dialog: a list of
 * definitions on the left and, on the right, three identical criteria panels for event sheets,
 * forms and subroutines. Each panel has an include checkbox plus name and category constraint
 * rows. Selecting a definition copies its values into the controls through showCurrentWorkingSet,
 * and every later edit to a checkbox, combo box or text field is written straight back into that
 * definition through updateWorkingSet. The definitions and the last selected one live in static
 * fields, so all instances share them and they outlast any one dialog. The showing flag keeps
 * these two directions from feeding each other while the controls are being filled.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own listener for the buttons and include checkboxes (action), the constraint
 * combo boxes (item) and the text fields (document), so every edit is routed through this one
 * object.
 */
public class WorkingSetSelector extends JBaseDialog
        implements ActionListener, ItemListener, DocumentListener
{
    private static final String wsTitle = "Working Set Selector";

    /**
     * Each of the three groups below has the same six controls, and updateWorkingSet and
     * showCurrentWorkingSet map them one to one onto the matching fields of WorkingSetDefinition.
     */
    private JCheckBox includeEventSheets;
    private JPanel eventSheetPanel;
    private JComboBox eventSheetNameConstraints;
    private JTextField eventSheetNameText;
    private JComboBox eventSheetCategoryConstraints;
    private JTextField eventSheetCategoryText;

    private JCheckBox includeForms;
    private JPanel formPanel;
    private JComboBox formNameConstraints;
    private JTextField formNameText;
    private JComboBox formCategoryConstraints;
    private JTextField formCategoryText;

    private JCheckBox includeSubroutines;
    private JPanel subroutinePanel;
    private JComboBox subroutineNameConstraints;
    private JTextField subroutineNameText;
    private JComboBox subroutineCategoryConstraints;
    private JTextField subroutineCategoryText;

    /**
     * Shows the contents of workingSetDefinitions and is refilled with setListData after every add
     * or delete, so its model is an array snapshot rather than a live view of the ArrayList.
     */
    private JList wsNameList;
    private JButton wsNewBtn;
    private JButton wsDeleteBtn;
    private JButton wsOkBtn;

    // suppresses updates while the fields are filled from the selected definition
    private boolean showing = false;

    /**
     * Static, so the definitions survive when the dialog is hidden or a new WorkingSetSelector is
     * built; handleNew only ever adds WorkingSetDefinition objects to this raw list.
     */
    private static ArrayList workingSetDefinitions = new ArrayList();
    /**
     * Rewritten on every selection change in showCurrentWorkingSet, including null when nothing is
     * selected, and read by show to reselect that definition the next time the dialog opens.
     */
    private static WorkingSetDefinition currentWsd = null;

    public WorkingSetSelector(Dialog parent)
    {
        super(parent, wsTitle, true);
        // The whole component tree is built here, before the dialog can be shown.
        makeWsDialog();
    }

    /**
     * Handle action event
     *
     * @param e the event that occurred
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();

        if (src == wsOkBtn)
        {
            setVisible(false);
        }
        else if (src == wsNewBtn)
        {
            handleNew();
        }
        else if (src == wsDeleteBtn)
        {
            handleDelete();
        }
        else
        {
            // Any other source is one of the three include checkboxes, the only other components
            // registered with addActionListener, so toggling one is saved like any other edit.
            updateWorkingSet();
        }
    }

    /**
     * Handle changedUpdate event for the document
     *
     * @param e the event that occurred
     */
    public void changedUpdate(DocumentEvent e)
    {
        // All three DocumentListener callbacks go to updateWorkingSet, so any change to any of the
        // six text fields rewrites the whole selected definition.
        updateWorkingSet();
    }

    /**
     * An etched titled border with the title at the top left, plus an inner empty margin of 0 top,
     * 8 left, 4 bottom and 8 right pixels so the rows do not touch the frame.
     */
    private Border createTitleBorder(String title)
    {
        return BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        title,
                        TitledBorder.LEFT,
                        TitledBorder.TOP),
                        BorderFactory.createEmptyBorder(0, 8, 4, 8)
                                );
    }

    /**
     * Returns null when nothing is selected; the cast holds because the list is only ever filled
     * from workingSetDefinitions.
     */
    protected WorkingSetDefinition getSelectedWorkingSetDefinition()
    {
        return (WorkingSetDefinition)wsNameList.getSelectedValue();
    }

    /**
     * Linear scan of the list model for the first definition whose name equals the argument
     * exactly, case-sensitive and untrimmed, or null. For example, with "Main" present, "Main" is
     * found but "main" and "Main " are not.
     */
    private WorkingSetDefinition getWorkingSet(String name)
    {
        WorkingSetDefinition wsd = null;

        for (int i = 0; i < wsNameList.getModel().getSize(); i++)
        {
            WorkingSetDefinition curWsd = (WorkingSetDefinition)wsNameList.getModel().getElementAt(i);

            if (curWsd.getName().equals(name))
            {
                wsd = curWsd;
                break;
            }
        }

        return wsd;
    }

    private void handleDelete()
    {
        // Does nothing without a selection. Otherwise it removes the object from the static list
        // and rebuilds the list model; replacing the list data clears the selection, so the
        // selection listener then empties and disables the fields.
        WorkingSetDefinition wsd = getSelectedWorkingSetDefinition();

        if (wsd != null)
        {
            workingSetDefinitions.remove(wsd);
            wsNameList.setListData(workingSetDefinitions.toArray());
        }
    }

    private void handleNew()
    {
        // The input dialog returns null when cancelled; with no selection values it offers a free
        // text field, so the result is a String.
        String name = (String)JOptionPane.showInputDialog(this,
                "Working Set Name", "Create new Working Set",
                JOptionPane.PLAIN_MESSAGE, null, null, null);

        // Empty or all-space names are ignored without a message, but an accepted name is stored
        // untrimmed, so "  A" and "A" count as different names.
        if (name != null && name.trim().length() > 0)
        {
            // Duplicates are checked against the list model, which matches the static list as of
            // the last setListData call.
            WorkingSetDefinition wsd = getWorkingSet(name);

            if (wsd != null)
            {
                JOptionPane.showMessageDialog(
                        this,
                        "Duplicate Working Set Name not allowed",
                        "Error", JOptionPane.ERROR_MESSAGE
                                             );

                return;
            }

            wsd = new WorkingSetDefinition(name);
            workingSetDefinitions.add(wsd);
            // The list is rebuilt first, then the new definition is selected and scrolled into
            // view; that selection event loads its values into the controls and enables them.
            wsNameList.setListData(workingSetDefinitions.toArray());
            wsNameList.setSelectedValue(wsd, true);
        }
    }

    /**
     * Handle insertUpdate event for the document
     *
     * @param e the event that occurred
     */
    public void insertUpdate(DocumentEvent e)
    {
        updateWorkingSet();
    }

    /**
     * Handle itemStateChanged event
     *
     * @param e the event that occurred
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Fires for the six constraint combo boxes. A combo box reports both the deselected old
        // item and the selected new one, so one choice can rewrite the definition twice with the
        // same values.
        updateWorkingSet();
    }

    /**
     * Builds three panels with the same layout, each a one-column GridLayout with 5 px vertical
     * gaps. The rows are the include checkbox, the name constraint row indented by an 18 px strut,
     * and the category constraint row. Every control is registered with this object as it is
     * created.
     */
    private void makeWsDialog()
    {
        //----------- EVENT SHEET ---------------
        //EVENT SHEET INCLUDES
        includeEventSheets =
                new JCheckBox("Include Cached Event Sheets in Working Set", true);
        includeEventSheets.addActionListener(this);

        Box b = new Box(BoxLayout.X_AXIS);
        b.add(includeEventSheets);
        b.add(Box.createHorizontalGlue());
        // The items are WorkingSetDefinition.CONSTRAINT_STRINGS, but only the selected index is
        // stored, so the order of that array fixes what each saved constraint number means.
        eventSheetNameConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
        eventSheetNameConstraints.addItemListener(this);

        eventSheetNameText = new JTextField(20);
        eventSheetNameText.getDocument().addDocumentListener(this);

        //EVENT SHEET NAME STUFF
        Box b1 = new Box(BoxLayout.X_AXIS);
        b1.add(Box.createHorizontalStrut(18));
        b1.add(new JLabel("Event Sheet Name Constraint", SwingConstants.RIGHT));
        b1.add(Box.createHorizontalStrut(4));
        b1.add(eventSheetNameConstraints);
        b1.add(Box.createHorizontalStrut(4));
        b1.add(eventSheetNameText);
        b1.add(Box.createHorizontalGlue());

        //EVENT SHEET CATEGORY STUFF
        eventSheetCategoryConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
        eventSheetCategoryConstraints.addItemListener(this);

        eventSheetCategoryText = new JTextField(20);
        eventSheetCategoryText.getDocument().addDocumentListener(this);

        Box b2 = new Box(BoxLayout.X_AXIS);
        b2.add(new JLabel("Event Sheet Category Constraint", SwingConstants.RIGHT));
        b2.add(Box.createHorizontalStrut(4));
        b2.add(eventSheetCategoryConstraints);
        b2.add(Box.createHorizontalStrut(4));
        b2.add(eventSheetCategoryText);
        b2.add(Box.createHorizontalGlue());

        //LAYOUT THE PANEL
        eventSheetPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        eventSheetPanel.setBorder(createTitleBorder("Event Sheet Criteria"));
        eventSheetPanel.add(b);
        eventSheetPanel.add(b1);
        eventSheetPanel.add(b2);

        //----------- FORM ---------------
        //FORM INCLUDES
        includeForms = new JCheckBox("Include Cached Forms in Working Set", true);
        includeForms.addActionListener(this);

        b = new Box(BoxLayout.X_AXIS);
        b.add(includeForms);
        b.add(Box.createHorizontalGlue());
        formNameConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
        formNameConstraints.addItemListener(this);

        formNameText = new JTextField(20);
        formNameText.getDocument().addDocumentListener(this);

        //FORM NAME STUFF
        b1 = new Box(BoxLayout.X_AXIS);
        b1.add(Box.createHorizontalStrut(18));
        b1.add(new JLabel("Form Name Constraint", SwingConstants.RIGHT));
        b1.add(Box.createHorizontalStrut(4));
        b1.add(formNameConstraints);
        b1.add(Box.createHorizontalStrut(4));
        b1.add(formNameText);
        b1.add(Box.createHorizontalGlue());

        //FORM CATEGORY STUFF
        formCategoryConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
        formCategoryConstraints.addItemListener(this);
        formCategoryText = new JTextField(20);
        formCategoryText.getDocument().addDocumentListener(this);

        b2 = new Box(BoxLayout.X_AXIS);
        b2.add(new JLabel("Form Category Constraint", SwingConstants.RIGHT));
        b2.add(Box.createHorizontalStrut(4));
        b2.add(formCategoryConstraints);
        b2.add(Box.createHorizontalStrut(4));
        b2.add(formCategoryText);
        b2.add(Box.createHorizontalGlue());

        //LAYOUT THE PANEL
        formPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        formPanel.setBorder(createTitleBorder("Form Criteria"));
        formPanel.add(b);
        formPanel.add(b1);
        formPanel.add(b2);

        //----------- SUBROUTINE ---------------
        //SUBROUTINE INCLUDES
        includeSubroutines = new JCheckBox("Include Cached Subroutines in Working Set", true);
        includeSubroutines.addActionListener(this);

        b = new Box(BoxLayout.X_AXIS);
        b.add(includeSubroutines);
        b.add(Box.createHorizontalGlue());

        subroutineNameConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
        subroutineNameConstraints.addItemListener(this);
        subroutineNameText = new JTextField(20);
        subroutineNameText.getDocument().addDocumentListener(this);

        //SUBROUTINE NAME STUFF
        b1 = new Box(BoxLayout.X_AXIS);
        b1.add(Box.createHorizontalStrut(18));
        b1.add(new JLabel("Subroutine Name Constraint", SwingConstants.RIGHT));
        b1.add(Box.createHorizontalStrut(4));
        b1.add(subroutineNameConstraints);
        b1.add(Box.createHorizontalStrut(4));
        b1.add(subroutineNameText);
        b1.add(Box.createHorizontalGlue());

        //SUBROUTINE CATEGORY STUFF
        subroutineCategoryConstraints = new JComboBox(WorkingSetDefinition.CONSTRAINT_STRINGS);
        subroutineCategoryConstraints.addItemListener(this);
        subroutineCategoryText = new JTextField(20);
        subroutineCategoryText.getDocument().addDocumentListener(this);

        b2 = new Box(BoxLayout.X_AXIS);
        b2.add(new JLabel("Subroutine Category Constraint", SwingConstants.RIGHT));
        b2.add(Box.createHorizontalStrut(4));
        b2.add(subroutineCategoryConstraints);
        b2.add(Box.createHorizontalStrut(4));
        b2.add(subroutineCategoryText);
        b2.add(Box.createHorizontalGlue());

        //LAYOUT THE PANEL
        subroutinePanel = new JPanel(new GridLayout(0, 1, 0, 5));
        subroutinePanel.setBorder(createTitleBorder("Subroutine Criteria"));
        subroutinePanel.add(b);
        subroutinePanel.add(b1);
        subroutinePanel.add(b2);

        //------------- LIST OF WORKING SETS AND STUFF ON LHS -------------
        wsNameList = new JList();
        wsNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Reloading only once the selection stops adjusting keeps the controls from being refilled
        // over and over while the user drags through the list.
        wsNameList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    showCurrentWorkingSet();
                }
            }
        });

        wsNameList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click closes the dialog like Done; the first click of it has already
                // selected and loaded the definition.
                if (e.getClickCount() > 1)
                {
                    setVisible(false);
                }
            }
        });

        wsNewBtn = new JButton("New...");
        wsNewBtn.addActionListener(this);

        wsDeleteBtn = new JButton("Delete");
        wsDeleteBtn.addActionListener(this);

        JPanel lp = new JPanel();
        lp.setLayout(new BorderLayout(0, 2));
        lp.add(new JLabel("Working Set:"), BorderLayout.NORTH);
        lp.add(new JScrollPane(wsNameList), BorderLayout.CENTER);

        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        bp.add(wsNewBtn);
        bp.add(wsDeleteBtn);

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout(0, 11));
        p2.add(lp, BorderLayout.CENTER);
        p2.add(bp, BorderLayout.SOUTH);
        p2.setBorder(UIConstants.dialogBorder);

        JPanel rp = new JPanel();
        rp.setLayout(new BoxLayout(rp, BoxLayout.Y_AXIS));
        rp.add(eventSheetPanel);
        rp.add(Box.createRigidArea(new Dimension(0, 11)));
        rp.add(formPanel);
        rp.add(Box.createRigidArea(new Dimension(0, 11)));
        rp.add(subroutinePanel);
        rp.setBorder(UIConstants.dialogBorder);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setLeftComponent(p2);
        split.setRightComponent(rp);
        // The divider starts at 61.8% of the width, and on resize the left list side takes 61.8%
        // of any extra space.
        split.setDividerLocation(0.618);
        split.setResizeWeight(0.618);
        split.setOneTouchExpandable(true);

        wsOkBtn = new JButton("Done");
        wsOkBtn.addActionListener(this);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setBorder(BorderFactory.createEmptyBorder(8, 8, 6, 8));
        bottom.add(wsOkBtn);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        // pack lays out the components, and setSize then replaces the packed size with a fixed 703
        // by 435 pixels.
        pack();

        setSize(703, 435);

        addWindowListener(new WindowAdapter()
        {
            // Closing the window only hides it here, like Done, and the definitions stay in the
            // static fields for the next show.
            public void windowClosing(WindowEvent e)
            {
                setVisible(false);
            }
        });
    }

    /**
     * Handle removeUpdate event for the document
     *
     * @param e the event that occurred
     */
    public void removeUpdate(DocumentEvent e)
    {
        updateWorkingSet();
    }

    /**
     * Disabling a JPanel does not disable its children in Swing, so all fifteen controls are
     * switched one by one; the panel calls only affect the panels themselves.
     */
    private void setState(boolean state)
    {
        eventSheetPanel.setEnabled(state);
        includeEventSheets.setEnabled(state);
        eventSheetNameConstraints.setEnabled(state);
        eventSheetNameText.setEnabled(state);
        eventSheetCategoryConstraints.setEnabled(state);
        eventSheetCategoryText.setEnabled(state);

        formPanel.setEnabled(state);
        includeForms.setEnabled(state);
        formNameConstraints.setEnabled(state);
        formNameText.setEnabled(state);
        formCategoryConstraints.setEnabled(state);
        formCategoryText.setEnabled(state);

        subroutinePanel.setEnabled(state);
        includeSubroutines.setEnabled(state);
        subroutineNameConstraints.setEnabled(state);
        subroutineNameText.setEnabled(state);
        subroutineCategoryConstraints.setEnabled(state);
        subroutineCategoryText.setEnabled(state);
    }

    /**
     * Refreshes the list from the static definitions and tries to reselect currentWsd before the
     * dialog appears. showCurrentWorkingSet is called directly so the controls match the list even
     * when no selection event fires, for example when currentWsd is null.
     */
    public void show()
    {
        wsNameList.setListData(workingSetDefinitions.toArray());
        wsNameList.setSelectedValue(currentWsd, true);
        showCurrentWorkingSet();

        super.show();
    }

    /**
     * Loads the selected definition into all fifteen controls, or clears and disables them when
     * none is selected, and records the selection in currentWsd.
     */
    private void showCurrentWorkingSet()
    {
        // Filling the controls fires document and item events. Without this flag, setting the new
        // name text would trigger updateWorkingSet while the other fields still showed the
        // previous definition, and their old values would be copied into this one.
        showing = true;

        WorkingSetDefinition wsd = getSelectedWorkingSetDefinition();
        currentWsd = wsd;

        if (wsd != null)
        {
            setState(true);
            includeEventSheets.setSelected(wsd.eventSheets);
            // The stored constraint numbers are used directly as combo indices, so they must lie
            // within the range of CONSTRAINT_STRINGS.
            eventSheetNameConstraints.setSelectedIndex(wsd.eventSheetNameConstraint);
            eventSheetNameText.setText(wsd.eventSheetNameValue);
            eventSheetCategoryConstraints.setSelectedIndex(wsd.eventSheetCategoryConstraint);
            eventSheetCategoryText.setText(wsd.eventSheetCategoryValue);

            includeForms.setSelected(wsd.forms);
            formNameConstraints.setSelectedIndex(wsd.formNameConstraint);
            formNameText.setText(wsd.formNameValue);
            formCategoryConstraints.setSelectedIndex(wsd.formCategoryConstraint);
            formCategoryText.setText(wsd.formCategoryValue);

            includeSubroutines.setSelected(wsd.subroutines);
            subroutineNameConstraints.setSelectedIndex(wsd.subroutineNameConstraint);
            subroutineNameText.setText(wsd.subroutineNameValue);
            subroutineCategoryConstraints.setSelectedIndex(wsd.subroutineCategoryConstraint);
            subroutineCategoryText.setText(wsd.subroutineCategoryValue);
        }
        else
        {
            setState(false);
            includeEventSheets.setSelected(false);
            // Index 0, the first constraint string, is the value shown when nothing is selected.
            eventSheetNameConstraints.setSelectedIndex(0);
            eventSheetNameText.setText("");
            eventSheetCategoryConstraints.setSelectedIndex(0);
            eventSheetCategoryText.setText("");

            includeForms.setSelected(false);
            formNameConstraints.setSelectedIndex(0);
            formNameText.setText("");
            formCategoryConstraints.setSelectedIndex(0);
            formCategoryText.setText("");

            includeSubroutines.setSelected(false);
            subroutineNameConstraints.setSelectedIndex(0);
            subroutineNameText.setText("");
            subroutineCategoryConstraints.setSelectedIndex(0);
            subroutineCategoryText.setText("");
        }

        showing = false;
    }

    /**
     * Copies every control into the selected definition, not just the one that changed. It does
     * nothing while showing is set or when nothing is selected, so the cleared, disabled controls
     * never overwrite stored data.
     */
    private void updateWorkingSet()
    {
        WorkingSetDefinition wsd = getSelectedWorkingSetDefinition();

        if (showing || wsd == null)
        {
            return;
        }

        wsd.eventSheets = includeEventSheets.isSelected();
        // Constraints are saved as combo indices, and text values are stored exactly as typed,
        // spaces included.
        wsd.eventSheetNameConstraint = eventSheetNameConstraints.getSelectedIndex();
        wsd.eventSheetNameValue = eventSheetNameText.getText();
        wsd.eventSheetCategoryConstraint = eventSheetCategoryConstraints.getSelectedIndex();
        wsd.eventSheetCategoryValue = eventSheetCategoryText.getText();

        wsd.forms = includeForms.isSelected();
        wsd.formNameConstraint = formNameConstraints.getSelectedIndex();
        wsd.formNameValue = formNameText.getText();
        wsd.formCategoryConstraint = formCategoryConstraints.getSelectedIndex();
        wsd.formCategoryValue = formCategoryText.getText();

        wsd.subroutines = includeSubroutines.isSelected();
        wsd.subroutineNameConstraint = subroutineNameConstraints.getSelectedIndex();
        wsd.subroutineNameValue = subroutineNameText.getText();
        wsd.subroutineCategoryConstraint = subroutineCategoryConstraints.getSelectedIndex();
        wsd.subroutineCategoryValue = subroutineCategoryText.getText();
    }

    /**
     * Only hides the dialog, the same as Done, a double-click in the list, or closing the window.
     */
    protected void closeDialog()
    {
        setVisible(false);
    }
}
