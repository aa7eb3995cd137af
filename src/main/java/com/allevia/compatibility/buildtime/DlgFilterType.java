/*
 * A modal dialog lets the user pick which kind of object a new filter should search, then builds
 * that filter. A static table maps the display name of each listed client type to its filter
 * class. The constructor shows those names sorted, leaving out three entries whose parent records
 * are absent. Picking a name stores its filter class in result and, for four instance filter
 * classes, fills the combo box with parent names read from the default server. showDialog waits
 * until OK, Cancel, a double-click or a window close; getResult then builds the chosen filter by
 * reflection.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxHistory;
import com.allevia.compatibility.client.BoxQueueHistory;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentHistory;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotHistory;
import com.allevia.compatibility.client.LotQueueHistory;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.Parameter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionLineHistory;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.RTBom;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitHistory;
import com.allevia.compatibility.client.UnitQueueHistory;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserSequence;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterHistory;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkFlowHistory;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Callers are expected to call showDialog first and read getResult only when it returned true,
 * since result follows whatever list item was last selected.
 */
public class DlgFilterType extends JBaseDialog {

    /**
     * Client types offered as filter targets. Their order here does not matter, because the names
     * are sorted before display, but each entry must have both a display name and a filter type.
     */
    static Class[] TYPES = new Class[] {
        AccessPrivilege.class,
        Account.class,
        ActivitySet.class,
        ActivitySetTask.class,
        AddOn.class,
        Application.class,
        Area.class,
        ATDefinition.class,
        ATRow.class,
        Batch.class,
        BillOfMaterials.class,
        Box.class,
        BoxHistory.class,
        BoxQueueHistory.class,
        Carrier.class,
        CarrierClass.class,
        ChecklistDefinition.class,
        ControlRecipe.class,
        DataCollectionSet.class,
        DataDictionary.class,
        DataDictionaryClass.class,
        DCInstance.class,
        DeAnzaForm.class,
        DsImage.class,
        DsList.class,
        DsMessages.class,
        DsPersistentObject.class,
        EditorTask.class,
        Site.class,
        Equipment.class,
        EquipmentClass.class,
        EquipmentHistory.class,
        EventSheetHolder.class,
        FlexibleStateModel.class,
        FormTask.class,
        Hierarchy.class,
        LabelDataDefinition.class,
        LabelDesign.class,
        LDTemplate.class,
        LDTagSetDefinition.class,
        LibraryHolder.class,
        Locale.class,
        Location.class,
        Lot.class,
        LotHistory.class,
        LotQueueHistory.class,
        MasterRecipe.class,
        NamedFilter.class,
        Operation.class,
        Order.class,
        OrderStep.class,
        Parameter.class,
        Part.class,
        PartClass.class,
        ProcessBillOfMaterials.class,
        ProcessOrder.class,
        ProductionLine.class,
        ProductionLineHistory.class,
        ProductionQueue.class,
        ReportDataDefinition.class,
        ReportDesign.class,
        Report.class,
        ResourceCondition.class,
        ResourceRoute.class,
        Route.class,
        RTBom.class,
        RuntimeActivitySet.class,
        SemanticProperty.class,
        SemanticPropertySet.class,
        STAInstance.class,
        Station.class,
        Sublot.class,
        Subroutine.class,
        TaskGroup.class,
        TestDefinition.class,
        TestInstance.class,
        Unit.class,
        UnitHistory.class,
        UnitQueueHistory.class,
        User.class,
        UserGroup.class,
        UserSequence.class,
        WorkCenter.class,
        WorkCenterHistory.class,
        WorkCenterClass.class,
        WorkFlow.class,
        WorkFlowHistory.class,
        WorkInstruction.class
    };

    /**
     * Maps a display name to a filter class, filled once when the class loads. Hashtable.put
     * replaces an earlier value, so two types with the same display name would leave only the
     * later one's filter class.
     */
    static Hashtable MAP = new Hashtable();
    static {
        // An exception thrown here escapes the static initializer as an
        // ExceptionInInitializerError, so one unsupported entry in TYPES makes the whole dialog
        // class unusable.
        for ( int i = 0; i < TYPES.length; i++ ) {
            String dn = ClassUtility.getDisplayName(TYPES[i]);
            Class c = FilterSupport.getFilterType(TYPES[i]);
            if ( dn == null || c == null )
                throw new IllegalArgumentException(TYPES[i] + " not supported");
            MAP.put(dn,c);
        }
    }

    /**
     * Filter class of the current list selection, or null when nothing is selected. itemSelected
     * writes it and getResult reads it.
     */
    Class result = null;
    /**
     * Set to true only by the OK button or a double-click. Both Cancel and closeDialog set it to
     * false.
     */
    boolean rc = false;

    /**
     * Holds display names, which are the keys of MAP, so the selected value can be passed straight
     * to MAP.get.
     */
    JList lTypes = new JList();
    JLabel label1 = new JLabel();
    /**
     * Enabled only for the four filter classes that need a parent name. Its selected item becomes
     * the String argument of their constructor.
     */
    JComboBox cbNames = new JComboBox();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    /**
     * Uses the owner itself if it is a Frame, otherwise its nearest Frame ancestor, which may be
     * null when the owner has none.
     */
    DlgFilterType(Component owner) {
        this((owner instanceof Frame) ? (Frame) owner :
             (Frame) SwingUtilities.getAncestorOfClass(Frame.class,owner), true);
        setLocationRelativeTo(owner);
        List keys = Utility.toList(MAP.keys());
        // A DCInstance filter needs a data collection set name, so the entry is hidden when no set
        // exists. getCount also returns 0 on a server error, so an error hides it too.
        if ( getCount(DataCollectionSet.class) == 0 )
            keys.remove(ClassUtility.getDisplayName(DCInstance.class));
        // Likewise, ATRow is hidden when there are no ATDefinition records to name in the combo
        // box.
        if ( getCount(ATDefinition.class) == 0 )
            keys.remove(ClassUtility.getDisplayName(ATRow.class));
        // STAInstance is listed only if at least one state model has an STA definition. A failed
        // lookup also counts as zero.
        if ( getFSMHasSTACount(FlexibleStateModel.class) == 0 )
            keys.remove(ClassUtility.getDisplayName(STAInstance.class));
        lTypes.setListData(toSortedStringArray(keys));
    }

    /**
     * initForm sets the button texts, so it must run before the two buttons are sized to the
     * widest preferred width.
     */
    private DlgFilterType(Frame frame, boolean modal) {
        super(frame, modal);
        initForm();
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnOK, btnCancel});
    }

    /**
     * Converts the remaining display names into a String array and sorts it for the list.
     */
    private String[] toSortedStringArray(List l) {
        return (String[])Utility.sort(Utility.toArray(String.class, l));
    }

    /**
     * The four instance filters are built with the constructor taking (String, Server), using the
     * combo selection as the name; every other filter class is built with its constructor taking
     * (Server). The combo selection can be null: for a TestInstanceFilter when the leading blank
     * entry is picked, or when the combo is empty.
     */
    public Filter getResult() {
        try {
            if ( result == DCInstanceFilter.class || result == ATRowFilter.class ||
                 result == TestInstanceFilter.class || result == STAInstanceFilter.class)
                return (Filter)result.getConstructor(new Class[] {String.class, Server.class}).newInstance(new Object[] {cbNames.getSelectedItem(), ServerImpl.getDefaultServer()});
            else if ( result == null )
                return null;
            else {
                // Reflection assumes each filter class from MAP has a public constructor with
                // exactly this signature. If it does not, the exception is logged below and null
                // is returned.
                return (Filter)result.getConstructor(new Class[] {Server.class}).newInstance(new Object[] {ServerImpl.getDefaultServer()});
            }
        }
        catch( Exception e ) {
            // result is never null here, because a null result returns before any reflective call
            // can throw.
            EventLog.dispatchException(e, this, "getResult(" + result.getName() + ")");
        }
        return null;
    }

    /**
     * show() on this modal dialog returns only after the dialog is hidden, so rc already holds the
     * outcome of OK or Cancel.
     */
    public boolean showDialog() {
        show();
        return rc;
    }

    /**
     * rc must be set before hiding the dialog, because hiding releases the blocked show() call in
     * showDialog.
     */
    private void close(boolean ok) {
        rc = ok;
        DlgFilterType_windowClosing();
    }

    /**
     * Hides the dialog without disposing it, so result, rc and the combo contents stay in place
     * for later reads.
     */
    private void DlgFilterType_windowClosing() {
        setVisible(false);
    }

    /**
     * Applies the clicked item explicitly before closing, so result matches it even if the
     * selection listener has not run for this item.
     */
    private void doubleClicked(JList c) {
        itemSelected(c.getSelectedValue());
        close(true);
    }

    /**
     * Each branch enables the combo box and fills it with the names of the parent type that the
     * chosen filter needs; a missing or unmatched key disables and empties it.
     */
    private void itemSelected(Object obj) {
        result = (obj!=null) ? (Class) MAP.get(obj) : null;
        if ( result == DCInstanceFilter.class ) {
            label1.setEnabled(true); cbNames.setEnabled(true);
            cbNames.setModel( new DefaultComboBoxModel (getAllNames(DataCollectionSet.class) ));
        }
        else if ( result == ATRowFilter.class ) {
            label1.setEnabled(true); cbNames.setEnabled(true);
            cbNames.setModel( new DefaultComboBoxModel (getAllNames(ATDefinition.class) ));
        }
        else if ( result == TestInstanceFilter.class ) {
            label1.setEnabled(true); cbNames.setEnabled(true);
            // A leading null entry allows choosing no test definition; for example, definitions A
            // and B give the choices null, A, B.
            cbNames.setModel( new DefaultComboBoxModel (Utility.add(new String[]{null},getAllNames(TestDefinition.class)) ));
        }
        else if ( result == STAInstanceFilter.class ) {
            label1.setEnabled(true); cbNames.setEnabled(true);
            cbNames.setModel(new DefaultComboBoxModel(getAllNames(FlexibleStateModel.class)));
        }
        else {
            // Clearing the model also drops any name left from an earlier selection, so it cannot
            // leak into a later getResult.
            label1.setEnabled(false); cbNames.setEnabled(false);
            cbNames.setModel( new DefaultComboBoxModel () );
        }
    }

    /**
     * Reads one name column for the given parent type through its object manager. Any other class,
     * or a failed query, yields an empty array rather than null.
     */
    private String[] getAllNames(Class c) {
        Filter f = FilterSupport.createFilter(c, ServerImpl.getDefaultServer());
        List l = null;
        Vector vct = null;
        try {
            if ( c == DataCollectionSet.class )
                l = ServerImpl.getDefaultServer().getObjectManager(c).getObjectAttributes(new String[] {"DCS.dcs_name"}, f);
            else if ( c == ATDefinition.class)
                l = ServerImpl.getDefaultServer().getObjectManager(c).getObjectAttributes(new String[] {"APP_TABLE.at_name"}, f);
            else if ( c == TestDefinition.class)
                l = ServerImpl.getDefaultServer().getObjectManager(c).getObjectAttributes(new String[] {"TEST_DEFINITION.test_definition_name"}, f);
            // Only state models that have an STA definition
            else if ( c == FlexibleStateModel.class ) {
                // Names and full objects are read in two separate queries with the same filter.
                // The loop then removes, by name, each state model that lacks an STA definition.
                l = ServerImpl.getDefaultServer().getObjectManager(c).getObjectAttributes(new String[] {"FSM.fsm_name"}, f);
                vct = ServerImpl.getDefaultServer().getObjectManager(c).getObjectsFromDB(f);
                for ( int i=0; i<vct.size(); i++ ) {
                    // List.remove(Object) drops only the first equal element, so this filtering
                    // relies on the names in l matching getName().
                    if (((FlexibleStateModel)vct.get(i)).getSTADefinition() == null)
                        l.remove(((FlexibleStateModel)vct.get(i)).getName());
                }
            }
        }
        catch( Exception e ) {
            EventLog.dispatchException(e, this, "getAllNames(" + c.getName() + ")");
        }
        return l!=null ? (String[])Utility.toArray(String.class,l) : new String[0];
    }

    // Counts the state models that have an STA definition.
    private long getFSMHasSTACount(Class c) {
        // Loads every state model matched by the default filter and keeps the names of those with
        // an STA definition; only the size of that list is used. Any class other than
        // FlexibleStateModel, or an error, gives 0.
        Filter f = FilterSupport.createFilter(c, ServerImpl.getDefaultServer());
	    ArrayList list = null;
        Vector vct = null;
        try {
            if ( c == FlexibleStateModel.class ) {
                vct = ServerImpl.getDefaultServer().getObjectManager(c).getObjectsFromDB(f);
                list = new ArrayList(vct.size());
                for ( int i=0; i<vct.size(); i++ ) {
                    if (((FlexibleStateModel)vct.get(i)).getSTADefinition() != null)
                       list.add(((FlexibleStateModel)vct.get(i)).getName());
                }
            }
        }
        catch( Exception e ) {
            EventLog.dispatchException(e, this, "getFSMHasSTACount(" + c.getName() + ")");
        }
        // A list of three models, one of them without an STA definition, gives a result of 2.
        return list!=null ? (long)list.size() : 0L;
    }

    /**
     * Asks the server for the number of records of class c that match the filter
     * FilterSupport.createFilter builds for it. Failures are logged and reported as 0.
     */
    private long getCount(Class c) {
        try {
            return ServerImpl.getDefaultServer().getObjectManager(c).getCount(FilterSupport.createFilter(c, ServerImpl.getDefaultServer()));
        }
        catch( Exception e ) {
            EventLog.dispatchException(e, this, "getCount(" + c.getName() + ")");
        }
        return 0L;
    }

    private void initForm() {

        // With VERTICAL_WRAP and a visible row count of 0 or less, the list fills rows down to the
        // height of its viewport and then wraps into further columns.
        lTypes.setLayoutOrientation(JList.VERTICAL_WRAP);
        lTypes.setVisibleRowCount(0);
        lTypes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        lTypes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips events while the selection is still adjusting, so itemSelected, which may
                // query the server, runs once per settled selection.
                if (!e.getValueIsAdjusting())
                    itemSelected(lTypes.getSelectedValue());
            }
        });
        lTypes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A count above one means a double-click, which selects the item and closes the
                // dialog as OK.
                if (e.getClickCount() > 1)
                    doubleClicked((JList)e.getSource());
            }
        });

        // The label and combo box start disabled until a type that needs a parent name is picked.
        label1.setText("Table:"); label1.setEnabled(false);
        cbNames.setEnabled(false);

        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
            close(true);
        }});

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
            close(false);
        }});

        //----- Layout -----
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
        typePanel.add(label1);
        typePanel.add(javax.swing.Box.createRigidArea(new Dimension(8,0)));
        typePanel.add(cbNames);

        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BorderLayout(0,11));
        // The type list takes the center and grows with the dialog, while the parent name row
        // stays below it.
        messagePanel.add(new JScrollPane(lTypes), BorderLayout.CENTER);
        messagePanel.add(typePanel,BorderLayout.SOUTH);

        JPanel buttonPanel1 = new JPanel();
        // A vertical box holds the buttons; the glue added last keeps them at the top.
        buttonPanel1.setLayout(new BoxLayout(buttonPanel1, BoxLayout.Y_AXIS));
        buttonPanel1.add(btnOK);
        buttonPanel1.add(javax.swing.Box.createRigidArea(new Dimension(0,8)));
        buttonPanel1.add(btnCancel);
        buttonPanel1.add(javax.swing.Box.createVerticalGlue());

        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(new BorderLayout(11,0));
        dialogPanel.add(messagePanel, BorderLayout.CENTER);
        dialogPanel.add(buttonPanel1, BorderLayout.EAST);
        dialogPanel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(dialogPanel, BorderLayout.CENTER);
        // Pressing Enter fires OK, which closes the dialog with rc true.
        getRootPane().setDefaultButton(btnOK);
        this.setTitle("Filter Type");
        setVisible(false);
        // Fixed starting size; the wrapped list adds columns or scrolls to fit its names.
        setSize(new Dimension(544, 336));

        //----- Init Listeners -----
        this.addWindowListener(new WindowAdapter() {
            // Closing the window hides the dialog without changing rc, so showDialog returns
            // whatever rc already holds, which is false on a first showing.
            public void windowClosing(WindowEvent event) {
                DlgFilterType_windowClosing();
            }
        });
    }

    /**
     * Treated the same as Cancel: rc becomes false before the dialog is hidden.
     */
    protected void closeDialog() {
        close(false);
    }

}
