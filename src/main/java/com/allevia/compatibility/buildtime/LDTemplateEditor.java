/*
 * Edits a live-data template definition string as twelve ordered slots, alternating a token such
 * as <PLC> or <ITEM> with the literal string that follows it. Loading an object runs its
 * definition through parseTemplate into the slots, then syncs the checkboxes, literal fields and
 * Set buttons to match. Ticking a checkbox or pressing Set changes one slot, and update_templateTf
 * rebuilds the string in fixed order, shows it and writes it back to the template. The editor
 * listens to the template for change, save, refresh and delete events, reloading or closing in
 * response and notifying its own edit listeners on close. One browser view, shared by all
 * instances, sits under the property pane, and picking an item there shows its full name as a
 * sample while this editor is the selected tab.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.core.IEditor;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.SingleRowTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for checkbox and button actions, browser list selections and template
 * events. Each instance owns one templateParts array and one loaded template, while the browser
 * and the tab pane are static.
 */
public class LDTemplateEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, ActionListener, ListSelectionListener {

    /**
     * Slot indexes into templateParts and into parseTemplate's result: each even index holds a
     * token or an empty string, and the odd index after it holds the literal that follows that
     * token.
     */
    private static final int PLC_POS = 0;
    private static final int AFTER_PLC_POS = 1;
    private static final int PRODUCTION_LINE_POS = 2;
    private static final int AFTER_PROD_LINE_POS = 3;
    private static final int WORK_CENTER_POS = 4;
    private static final int AFTER_WORK_CENTER_POS = 5;
    private static final int OBJECT_POS = 6;
    private static final int AFTER_OBJECT_POS = 7;
    private static final int FUNCTION_POS = 8;
    private static final int AFTER_FUNCTION_POS = 9;
    private static final int ITEM_NAME_POS = 10;
    private static final int AFTER_ITEM_POS = 11;
    /**
     * Array length, one more than the last index AFTER_ITEM_POS.
     */
    private static final int PART_COUNT = 12;

    // GUI Elements
    private JTextField templateTf;
    /**
     * Literal fields are only read when the matching Set button is pressed, so typed text does not
     * reach the template until then.
     */
    private JTextField afterPLCTf;
    private JTextField afterProdLineTf;
    private JTextField afterWorkCenterTf;
    private JTextField afterObjTf;
    private JTextField afterFunctionTf;
    private JTextField afterItemTf;

    /**
     * Token checkboxes; plcCB is forced on and disabled because update_templateTf always emits the
     * PLC slot.
     */
    private JCheckBox plcCB;
    private JCheckBox prodLineCB;
    private JCheckBox workCenterCB;
    private JCheckBox objCB;
    private JCheckBox functionCB;
    private JCheckBox itemCB;

    /**
     * Each Set button copies the literal field on its row into the slot after its token.
     */
    private JButton iAfterPLCBt;
    private JButton iAfterProdLineBt;
    private JButton iAfterWorkCenterBt;
    private JButton iAfterObjBt;
    private JButton iAfterFunctionBt;
    private JButton iAfterItemBt;


    /**
     * Token slots hold the token text when ticked or an empty string when not; every assignment
     * shown stores a non-null string.
     */
    private String[] templateParts; // used to track all parts of the template string

    /**
     * Read-only; valueChanged fills it with the full name of the item picked in the browser.
     */
    private JTextField sampleItemIDTf;

    // standard listener chain...
    private EventListenerList m_listeners = new EventListenerList();
    // the object
    private LDTemplate ldTemplate;

    /**
     * Static, so every editor shares one browser; each constructor registers its editor as a
     * selection listener, and doClose or removeEventListener unregisters it.
     */
    private static LDBrowserView ldBrowser = new LDBrowserView(false);
    /**
     * Static, and set by the most recently constructed editor whose frame has a
     * SingleRowTabbedPane on the left; valueChanged compares its selected tab with this editor.
     */
    private static SingleRowTabbedPane tabbedPane;

    /**
     * Dereferences parent.hSplitPane, so parent must be non-null. The slots are seeded with only
     * the PLC and item tokens before initForm builds the widgets that mirror them.
     */
    public LDTemplateEditor(EditFrame parent) {
        super(new BorderLayout());
        ldBrowser.addItemJListSelectionListener(this);

        // create the parts of the template...
        templateParts = new String[PART_COUNT];
        templateParts[LDTemplateEditor.PLC_POS] = "<PLC>";
        templateParts[LDTemplateEditor.AFTER_PLC_POS] = "";
        templateParts[LDTemplateEditor.PRODUCTION_LINE_POS] = "";
        templateParts[LDTemplateEditor.AFTER_PROD_LINE_POS] = "";
        templateParts[LDTemplateEditor.WORK_CENTER_POS] = "";
        templateParts[LDTemplateEditor.AFTER_WORK_CENTER_POS] = "";
        templateParts[LDTemplateEditor.OBJECT_POS] = "";
        templateParts[LDTemplateEditor.AFTER_OBJECT_POS] = "";
        templateParts[LDTemplateEditor.FUNCTION_POS] = "";
        templateParts[LDTemplateEditor.AFTER_FUNCTION_POS] = "";
        templateParts[LDTemplateEditor.ITEM_NAME_POS] = "<ITEM>";
        templateParts[LDTemplateEditor.AFTER_ITEM_POS] = "";


        // create the gui 
        initForm();

        // put the live data browser below the property pane
        Component comp = parent.hSplitPane.getRightComponent();
        // If the right component is already something else, such as a split pane added by an
        // earlier editor on the same frame, the layout is left unchanged.
        if (comp instanceof PropertyPane) {
            PropertyPane pp = (PropertyPane) comp;

            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane.setTopComponent(pp);
            // Adding the shared browser here removes it from any container it was in before, since
            // a Swing component has only one parent.
            splitPane.setBottomComponent(ldBrowser);
            splitPane.setDividerLocation(0.5);
            // A resize weight of 0.5 splits any extra height evenly between the property pane and
            // the browser.
            splitPane.setResizeWeight(0.5);
            splitPane.setOneTouchExpandable(true);
            parent.hSplitPane.setRightComponent(splitPane);
        }
        comp = parent.hSplitPane.getLeftComponent();
        // Kept so valueChanged can tell whether this editor is the visible tab.
        if (comp instanceof SingleRowTabbedPane) {
            tabbedPane = (SingleRowTabbedPane) comp;
        }
    }

    /**
     * Overwrites only position, span, weight and internal padding on the shared constraints;
     * anchor, fill and insets keep whatever the caller last set. Reusing one object works because
     * GridBagLayout.setConstraints stores a copy.
     */
    private void makeConst(GridBagConstraints c, int col, int row, int width, int height, double weightx, double weighty, int padx, int pady) {
        c.gridx = col;
        c.gridy = row;
        c.gridwidth = width;
        c.gridheight = height;
        c.weightx = weightx;
        c.weighty = weighty;
        c.ipadx = padx;
        c.ipady = pady;
    }


    /**
     * Lays out a grid: the sample field on row 0, a separator on row 4 and headings on row 5. Rows
     * 6 to 11 hold one token each, with the checkbox in column 0, the literal field in column 1
     * and the Set button in column 3, and row 12 holds the template string. Rows 1 to 3 and column
     * 2 hold no component, so GridBagLayout gives them no size.
     */
    private void initForm() {

        plcCB = new JCheckBox("PLC");
        plcCB.setSelected(true);
        plcCB.setEnabled(false);
        plcCB.setOpaque(false);

        prodLineCB = new JCheckBox("Production Line");
        prodLineCB.addActionListener(this);
        prodLineCB.setOpaque(false);

        workCenterCB = new JCheckBox("WorkCenter");
        workCenterCB.addActionListener(this);
        workCenterCB.setOpaque(false);

        objCB = new JCheckBox("Object");
        objCB.addActionListener(this);
        objCB.setOpaque(false);

        functionCB = new JCheckBox("Function");
        functionCB.addActionListener(this);
        functionCB.setOpaque(false);

        itemCB = new JCheckBox("LiveData Item");
        itemCB.addActionListener(this);
        itemCB.setOpaque(false);

        afterPLCTf = new JTextField();
        afterProdLineTf = new JTextField();
        afterWorkCenterTf = new JTextField();
        afterObjTf = new JTextField();
        afterFunctionTf = new JTextField();
        afterItemTf = new JTextField();

        iAfterPLCBt = new JButton("Set");
        iAfterPLCBt.setToolTipText("Set Literal String After PLC");
        iAfterProdLineBt = new JButton("Set");
        iAfterProdLineBt.setToolTipText("Set Literal String After Production Line");
        iAfterWorkCenterBt = new JButton("Set");
        iAfterWorkCenterBt.setToolTipText("Set Literal String After WorkCenter");
        iAfterObjBt = new JButton("Set");
        iAfterObjBt.setToolTipText("Set Literal String After Object");
        iAfterFunctionBt = new JButton("Set");
        iAfterFunctionBt.setToolTipText("Set Literal String After Function");
        iAfterItemBt = new JButton("Set");
        iAfterItemBt.setToolTipText("Set Literal String After Item");

        iAfterPLCBt.addActionListener(this);
        iAfterProdLineBt.addActionListener(this);
        iAfterWorkCenterBt.addActionListener(this);
        iAfterObjBt.addActionListener(this);
        iAfterFunctionBt.addActionListener(this);
        iAfterItemBt.addActionListener(this);

        // Buttons for the optional tokens start disabled to match their unticked checkboxes;
        // actionPerformed and setTokensForNewObject enable them.
        iAfterProdLineBt.setEnabled(false);
        iAfterWorkCenterBt.setEnabled(false);
        iAfterObjBt.setEnabled(false);
        iAfterFunctionBt.setEnabled(false);

        // Read-only; only update_templateTf and setObject change its text.
        templateTf = new JTextField("<PLC>.<ITEM>");
        templateTf.setEditable(false);

        sampleItemIDTf = new JTextField();
        sampleItemIDTf.setEditable(false);
        JLabel sampleItemIDLbl = new JLabel("Sample Live Data Item ID:");

        JLabel tmplTokenLabel = new JLabel("TEMPLATE TOKENS");
        JLabel afterTokenLabel = new JLabel("LITERAL STRING AFTER");
        JLabel tmplStringLabel = new JLabel("Template String:");

        // A bordered panel 2 pixels high, drawn as a horizontal rule between the sample row and
        // the token rows.
        JPanel gap = new JPanel() {
            public Insets getInsets() {
                return new Insets(10, 0, 10, 0); // top,left,bottom, right
            }

        };
        gap.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        gap.setMaximumSize(new Dimension(1024, 2));
        gap.setMinimumSize(new Dimension(0, 2));
        gap.setPreferredSize(new Dimension(0, 2));

        // Outer margins for the grid: 25 pixels above and 10 on each side.
        JPanel attrPanel = new JPanel() {
            public Insets getInsets() {
                return new Insets(25, 10, 0, 10); // top,left,bottom, right
            }

        };
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 0, 0, 5); // top padding

        attrPanel.setLayout(l);

        // These weights share out extra width; with literal fields at 0.7 against 0.2 for buttons
        // and 0.01 for labels, the literal column takes most of any widening.
        double narrowWidth = .01;
        double normalWidth = .2;
        double afterWidth = .7;
        double buttonWidth = .2;

        c.fill = GridBagConstraints.NONE;


        // Every row uses weighty 1.0, so extra height is spread across all occupied rows.
        makeConst(c, 0, 0, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(sampleItemIDLbl, c);
        attrPanel.add(sampleItemIDLbl);

        c.fill = GridBagConstraints.HORIZONTAL;
        makeConst(c, 1, 0, 3, 1, normalWidth, 1.0, 0, 0);
        l.setConstraints(sampleItemIDTf, c);
        attrPanel.add(sampleItemIDTf);

        // Only the separator gets bottom padding; the insets are reset to top-only right after it.
        c.insets = new Insets(5, 0, 5, 5); // top and bottom padding

        makeConst(c, 0, 4, 4, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(gap, c);
        attrPanel.add(gap);

        c.insets = new Insets(5, 0, 0, 5); // top padding
        c.fill = GridBagConstraints.NONE;
        makeConst(c, 0, 5, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(tmplTokenLabel, c);
        attrPanel.add(tmplTokenLabel);

        makeConst(c, 0, 6, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(plcCB, c);
        attrPanel.add(plcCB);
        makeConst(c, 0, 7, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(prodLineCB, c);
        attrPanel.add(prodLineCB);
        makeConst(c, 0, 8, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(workCenterCB, c);
        attrPanel.add(workCenterCB);
        makeConst(c, 0, 9, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(objCB, c);
        attrPanel.add(objCB);
        makeConst(c, 0, 10, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(functionCB, c);
        attrPanel.add(functionCB);
        makeConst(c, 0, 11, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(itemCB, c);
        attrPanel.add(itemCB);

        makeConst(c, 0, 12, 1, 1, narrowWidth, 1.0, 0, 0);
        l.setConstraints(tmplStringLabel, c);
        attrPanel.add(tmplStringLabel);

        c.fill = GridBagConstraints.HORIZONTAL;
        // Column 1 stretches horizontally so the literal fields fill their share of the width.
        makeConst(c, 1, 5, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterTokenLabel, c);
        attrPanel.add(afterTokenLabel);

        makeConst(c, 1, 6, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterPLCTf, c);
        attrPanel.add(afterPLCTf);
        makeConst(c, 1, 7, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterProdLineTf, c);
        attrPanel.add(afterProdLineTf);

        makeConst(c, 1, 8, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterWorkCenterTf, c);
        attrPanel.add(afterWorkCenterTf);
        makeConst(c, 1, 9, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterObjTf, c);
        attrPanel.add(afterObjTf);
        makeConst(c, 1, 10, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterFunctionTf, c);
        attrPanel.add(afterFunctionTf);
        makeConst(c, 1, 11, 1, 1, afterWidth, 1.0, 0, 0);
        l.setConstraints(afterItemTf, c);
        attrPanel.add(afterItemTf);
        // The template string spans columns 1 to 3, the full width beside its label.
        makeConst(c, 1, 12, 3, 1, normalWidth, 1.0, 0, 0);
        l.setConstraints(templateTf, c);
        attrPanel.add(templateTf);

        // Buttons keep their natural size instead of stretching.
        c.fill = GridBagConstraints.NONE;
        makeConst(c, 3, 6, 1, 1, buttonWidth, 1.0, 0, 0);
        l.setConstraints(iAfterPLCBt, c);
        attrPanel.add(iAfterPLCBt);
        makeConst(c, 3, 7, 1, 1, buttonWidth, 1.0, 0, 0);
        l.setConstraints(iAfterProdLineBt, c);
        attrPanel.add(iAfterProdLineBt);
        makeConst(c, 3, 8, 1, 1, buttonWidth, 1.0, 0, 0);
        l.setConstraints(iAfterWorkCenterBt, c);
        attrPanel.add(iAfterWorkCenterBt);
        makeConst(c, 3, 9, 1, 1, buttonWidth, 1.0, 0, 0);
        l.setConstraints(iAfterObjBt, c);
        attrPanel.add(iAfterObjBt);
        makeConst(c, 3, 10, 1, 1, buttonWidth, 1.0, 0, 0);
        l.setConstraints(iAfterFunctionBt, c);
        attrPanel.add(iAfterFunctionBt);
        makeConst(c, 3, 11, 1, 1, buttonWidth, 1.0, 0, 0);
        l.setConstraints(iAfterItemBt, c);
        attrPanel.add(iAfterItemBt);

        // Placing this wrapper at NORTH keeps the grid at its preferred height instead of
        // stretching it over the whole editor.
        JPanel attrPanelB = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0); //top,left,bottom, right
            }
        };

        attrPanelB.add(attrPanel, BorderLayout.CENTER);
        add(attrPanelB, BorderLayout.NORTH);


    }


    /**
     * Notify all registered listeners of our custom <code>EditEvent</code>.
     *
     * @param evt the <code>EditEvent</code> to notify listeners about
     */
    private void invoke(EditEvent evt) {
        // getListeners returns listeners in registration order, so the loop notifies the most
        // recently added one first.
        EventListener listeners[] =
                m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            IEditEventListener listener = (IEditEventListener) listeners[i];
            listener.onEditEvent(evt);
        }
    }

    /**
     * Detach from the browser and tell listeners to close this view.
     */
    private void doClose() {
        // Unregistering first stops the shared browser from calling valueChanged on this editor
        // after it closes.
        ldBrowser.removeItemJListSelectionListener(this);
        // The event carries the current template; objectDeleted depends on this running before the
        // object is cleared.
        invoke(new EditEvent(getObject(), 16));
    }

    //
    // IEditor
    //
    public Object getObject() {
        return ldTemplate;
    }

    /**
     * Throws ClassCastException for any non-null argument that is not an LDTemplate. Listeners are
     * removed from the old object before being added to the new one, so the reload handlers can
     * call this with the same object without registering twice.
     */
    public void setObject(Object obj) {

        // False while the field is null, so nothing is detached on the first load.
        if (ldTemplate instanceof LDTemplate) {
            ldTemplate.removeClientObjectListener(this);
            ldTemplate.removeKeyedStatusListener(this);
        }

        String templateDef;
        ldTemplate = (LDTemplate) obj;

        // With null, the widgets and templateParts keep their last contents.
        if (ldTemplate != null) {
            templateDef = ldTemplate.getDefinition();
            setTokensForNewObject(templateDef);
            // The definition is shown as stored rather than rebuilt by update_templateTf, so
            // loading never writes back to the template.
            templateTf.setText(templateDef);
        }
        if (ldTemplate instanceof LDTemplate) {
            ldTemplate.addKeyedStatusListener(this);
            ldTemplate.addClientObjectListener(this);
        }
    }

    /**
     * Reload the editor when the object changes.
     */
    public void dispatch(ClientObjectEvent evt) {
        // Calling setObject again on the same object re-parses its definition, which also
        // overwrites any literal text typed but not yet applied with Set.
        setObject(this.getObject());
    }

    /**
     * Reload the editor when the object is saved.
     */
    public void objectSaved(KeyedStatusEvent event) {
        // Same reload path as dispatch.
        setObject(this.getObject());
    }

    /**
     * Reload the editor when the object is refreshed.
     */
    public void objectRefreshed(KeyedStatusEvent event) {
        // Same reload path as dispatch.
        setObject(this.getObject());
    }

    /**
     * Close the editor when the object is deleted.
     */
    public void objectDeleted(KeyedStatusEvent event) {
        // Closing first lets the close event carry the deleted template; setObject(null) then
        // detaches this editor from it.
        doClose();
        setObject(null);
    }

    // Editor events
    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * Also unregisters from the shared browser, so removing any edit listener stops this editor
     * receiving browser selections.
     */
    public void removeEventListener(IEditEventListener listener) {
        ldBrowser.removeItemJListSelectionListener(this);
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Checkbox branches set or clear one token slot; unticking also clears the literal after it,
     * though the literal field keeps its text. Set branches copy one literal field into its slot,
     * and every branch then rebuilds the string. Example: with Production Line ticked and "/" set
     * after it, the slots give <PLC><PRODUCTION_LINE>/<ITEM>.
     */
    public void actionPerformed(ActionEvent ev) {
        Object src = ev.getSource();
        if (src.equals(prodLineCB)) {
            afterProdLineTf.setEditable(prodLineCB.isSelected());
            iAfterProdLineBt.setEnabled(prodLineCB.isSelected());
            if (prodLineCB.isSelected()) {
                templateParts[LDTemplateEditor.PRODUCTION_LINE_POS] = "<PRODUCTION_LINE>";
            } else {
                templateParts[LDTemplateEditor.PRODUCTION_LINE_POS] = "";
                templateParts[LDTemplateEditor.AFTER_PROD_LINE_POS] = "";
            }
            update_templateTf();
        } else if (src.equals(workCenterCB)) {
            afterWorkCenterTf.setEditable(workCenterCB.isSelected());
            iAfterWorkCenterBt.setEnabled(workCenterCB.isSelected());
            if (workCenterCB.isSelected()) {
                templateParts[LDTemplateEditor.WORK_CENTER_POS] = "<WORK_CENTER>";
            } else {
                templateParts[LDTemplateEditor.WORK_CENTER_POS] = "";
                templateParts[LDTemplateEditor.AFTER_WORK_CENTER_POS] = "";
            }
            update_templateTf();
        } else if (src.equals(objCB)) {
            iAfterObjBt.setEnabled(objCB.isSelected());
            afterObjTf.setEditable(objCB.isSelected());
            if (objCB.isSelected()) {
                templateParts[LDTemplateEditor.OBJECT_POS] = "<OBJECT>";
            } else {
                templateParts[LDTemplateEditor.OBJECT_POS] = "";
                templateParts[LDTemplateEditor.AFTER_OBJECT_POS] = "";
            }
            update_templateTf();
        } else if (src.equals(functionCB)) {
            iAfterFunctionBt.setEnabled(functionCB.isSelected());
            afterFunctionTf.setEditable(functionCB.isSelected());
            if (functionCB.isSelected()) {
                templateParts[LDTemplateEditor.FUNCTION_POS] = "<FUNCTION>";
            } else {
                templateParts[LDTemplateEditor.FUNCTION_POS] = "";
                templateParts[LDTemplateEditor.AFTER_FUNCTION_POS] = "";
            }
            update_templateTf();
        } else if (src.equals(itemCB)) {
            iAfterItemBt.setEnabled(itemCB.isSelected());
            afterItemTf.setEditable(itemCB.isSelected());
            if (itemCB.isSelected()) {
                templateParts[LDTemplateEditor.ITEM_NAME_POS] = "<ITEM>";
            } else {
                // Once emptied, update_templateTf appends nothing for the item.
                templateParts[LDTemplateEditor.ITEM_NAME_POS] = "";
                templateParts[LDTemplateEditor.AFTER_ITEM_POS] = "";
            }
            update_templateTf();
        } else if (src.equals(iAfterPLCBt)) {
            String temp = afterPLCTf.getText();
            // Null becomes empty so the slot stays a non-null string for concatenation.
            if (temp == null) {
                temp = "";
            }
            templateParts[LDTemplateEditor.AFTER_PLC_POS] = temp;
            update_templateTf();
        } else if (src.equals(iAfterProdLineBt)) {
            String temp = afterProdLineTf.getText();
            if (temp == null) {
                temp = "";
            }
            templateParts[LDTemplateEditor.AFTER_PROD_LINE_POS] = temp;
            update_templateTf();
        } else if (src.equals(iAfterWorkCenterBt)) {
            String temp = afterWorkCenterTf.getText();
            if (temp == null) {
                temp = "";
            }
            templateParts[LDTemplateEditor.AFTER_WORK_CENTER_POS] = temp;
            update_templateTf();
        } else if (src.equals(iAfterObjBt)) {
            String temp = afterObjTf.getText();
            if (temp == null) {
                temp = "";
            }
            templateParts[LDTemplateEditor.AFTER_OBJECT_POS] = temp;
            update_templateTf();
        } else if (src.equals(iAfterFunctionBt)) {
            String temp = afterFunctionTf.getText();
            if (temp == null) {
                temp = "";
            }
            templateParts[LDTemplateEditor.AFTER_FUNCTION_POS] = temp;
            update_templateTf();
        } else if (src.equals(iAfterItemBt)) {
            String temp = afterItemTf.getText();
            if (temp == null) {
                temp = "";
            }
            templateParts[LDTemplateEditor.AFTER_ITEM_POS] = temp;
            update_templateTf();
        }

    }

    /**
     * Concatenates slots in fixed index order, whatever order the boxes were clicked. PLC and its
     * literal always come first, then each middle token with its literal only when the token slot
     * is non-blank, then the item slot and its literal. Example: <PLC>, ".", empty middles, <ITEM>
     * and an empty literal give <PLC>.<ITEM>.
     */
    private void update_templateTf() {
        String temp = templateParts[LDTemplateEditor.PLC_POS] + templateParts[LDTemplateEditor.AFTER_PLC_POS];
        if (templateParts[LDTemplateEditor.PRODUCTION_LINE_POS] != null && templateParts[LDTemplateEditor.PRODUCTION_LINE_POS].trim().length() > 0) {
            temp = temp + templateParts[LDTemplateEditor.PRODUCTION_LINE_POS] + templateParts[LDTemplateEditor.AFTER_PROD_LINE_POS];
        }
        if (templateParts[LDTemplateEditor.WORK_CENTER_POS] != null && templateParts[LDTemplateEditor.WORK_CENTER_POS].trim().length() > 0) {
            temp = temp + templateParts[LDTemplateEditor.WORK_CENTER_POS] + templateParts[LDTemplateEditor.AFTER_WORK_CENTER_POS];
        }
        if (templateParts[LDTemplateEditor.OBJECT_POS] != null && templateParts[LDTemplateEditor.OBJECT_POS].trim().length() > 0) {
            temp = temp + templateParts[LDTemplateEditor.OBJECT_POS] + templateParts[LDTemplateEditor.AFTER_OBJECT_POS];
        }
        if (templateParts[LDTemplateEditor.FUNCTION_POS] != null && templateParts[LDTemplateEditor.FUNCTION_POS].trim().length() > 0) {
            temp = temp + templateParts[LDTemplateEditor.FUNCTION_POS] + templateParts[LDTemplateEditor.AFTER_FUNCTION_POS];
        }
        temp = temp + templateParts[LDTemplateEditor.ITEM_NAME_POS] + templateParts[LDTemplateEditor.AFTER_ITEM_POS];
        templateTf.setText(temp);
        // Any exception from setDefinition, including a NullPointerException when no template is
        // loaded, is printed and swallowed; templateTf keeps the rebuilt text either way.
        try {
            ldTemplate.setDefinition(temp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static and independent of editor state. Splits on "<" and classifies each piece by the token
     * it starts with; the text after that piece's first ">" becomes the token's literal. Example:
     * "<PLC>.<ITEM>" splits into "", "PLC>." and "ITEM>", giving AFTER_PLC_POS "." and an empty
     * AFTER_ITEM_POS. Text before the first "<" matches no token and is dropped, a repeated token
     * keeps its last literal, and a literal containing "<" is cut at that character.
     */
    public static String[] parseTemplate(String tmplString) {
        // tokens recognised in a template string
        String ATTR_PLC = "<PLC>";
        String ATTR_PROD_LINE = "<PRODUCTION_LINE>";
        String ATTR_WORK_CENTER = "<WORK_CENTER>";
        String ATTR_OBJECT = "<OBJECT>";
        String ATTR_FUNCTION = "<FUNCTION>";
        String ATTR_ITEM = "<ITEM>";


        String tmp;
        String[] lA = new String[PART_COUNT];


        // PLC and item slots default to their tokens, and the item slot is only ever set to
        // <ITEM>, so every result carries it even when the string lacks <ITEM>.
        lA[LDTemplateEditor.PLC_POS] = ATTR_PLC;
        lA[LDTemplateEditor.AFTER_PLC_POS] = "";
        lA[LDTemplateEditor.PRODUCTION_LINE_POS] = "";
        lA[LDTemplateEditor.AFTER_PROD_LINE_POS] = "";
        lA[LDTemplateEditor.WORK_CENTER_POS] = "";
        lA[LDTemplateEditor.AFTER_WORK_CENTER_POS] = "";
        lA[LDTemplateEditor.OBJECT_POS] = "";
        lA[LDTemplateEditor.AFTER_OBJECT_POS] = "";
        lA[LDTemplateEditor.FUNCTION_POS] = "";
        lA[LDTemplateEditor.AFTER_FUNCTION_POS] = "";
        lA[LDTemplateEditor.ITEM_NAME_POS] = ATTR_ITEM;
        lA[LDTemplateEditor.AFTER_ITEM_POS] = "";


        String[] pieces = tmplString.split("<");
        for (int i = 0; i < pieces.length; i++) {
            // Trimming the piece strips whitespace only at the literal's end and before the token
            // name, so "<PLC> . " gives the literal " .".
            tmp = "<" + pieces[i].trim();
            if (tmp.length() > 0) {
                // Matching uses startsWith on the whole token including ">", so an unknown tag
                // such as <PLCX> matches nothing and its text is lost.
                if (tmp.startsWith(ATTR_PLC)) {
                    lA[LDTemplateEditor.AFTER_PLC_POS] = tmp.substring(tmp.indexOf(">") + 1);
                } else if (tmp.startsWith(ATTR_PROD_LINE)) {
                    lA[LDTemplateEditor.PRODUCTION_LINE_POS] = ATTR_PROD_LINE;
                    lA[LDTemplateEditor.AFTER_PROD_LINE_POS] = tmp.substring(tmp.indexOf(">") + 1);
                } else if (tmp.startsWith(ATTR_WORK_CENTER)) {
                    lA[LDTemplateEditor.WORK_CENTER_POS] = ATTR_WORK_CENTER;
                    lA[LDTemplateEditor.AFTER_WORK_CENTER_POS] = tmp.substring(tmp.indexOf(">") + 1);
                } else if (tmp.startsWith(ATTR_OBJECT)) {
                    lA[LDTemplateEditor.OBJECT_POS] = ATTR_OBJECT;
                    lA[LDTemplateEditor.AFTER_OBJECT_POS] = tmp.substring(tmp.indexOf(">") + 1);
                } else if (tmp.startsWith(ATTR_FUNCTION)) {
                    lA[LDTemplateEditor.FUNCTION_POS] = ATTR_FUNCTION;
                    lA[LDTemplateEditor.AFTER_FUNCTION_POS] = tmp.substring(tmp.indexOf(">") + 1);
                } else if (tmp.startsWith(ATTR_ITEM)) {
                    lA[LDTemplateEditor.ITEM_NAME_POS] = ATTR_ITEM;
                    lA[LDTemplateEditor.AFTER_ITEM_POS] = tmp.substring(tmp.indexOf(">") + 1);
                }
            }
        }
        return lA;
    }

    /**
     * Copies parsed slots into templateParts and syncs each checkbox, Set button and literal field
     * to them. PLC_POS is not copied, so it keeps its constructor value. ITEM_NAME_POS is copied,
     * so a value emptied by unticking itemCB is restored from the parsed definition here.
     */
    private void setTokensForNewObject(String tmplDef) {


        // parseTemplate throws NullPointerException if tmplDef is null.
        String[] lA = parseTemplate(tmplDef);

        templateParts[LDTemplateEditor.AFTER_PLC_POS] = lA[LDTemplateEditor.AFTER_PLC_POS];
        templateParts[LDTemplateEditor.PRODUCTION_LINE_POS] = lA[LDTemplateEditor.PRODUCTION_LINE_POS];
        templateParts[LDTemplateEditor.AFTER_PROD_LINE_POS] = lA[LDTemplateEditor.AFTER_PROD_LINE_POS];
        templateParts[LDTemplateEditor.WORK_CENTER_POS] = lA[LDTemplateEditor.WORK_CENTER_POS];
        templateParts[LDTemplateEditor.AFTER_WORK_CENTER_POS] = lA[LDTemplateEditor.AFTER_WORK_CENTER_POS];
        templateParts[LDTemplateEditor.OBJECT_POS] = lA[LDTemplateEditor.OBJECT_POS];
        templateParts[LDTemplateEditor.AFTER_OBJECT_POS] = lA[LDTemplateEditor.AFTER_OBJECT_POS];
        templateParts[LDTemplateEditor.FUNCTION_POS] = lA[LDTemplateEditor.FUNCTION_POS];
        templateParts[LDTemplateEditor.AFTER_FUNCTION_POS] = lA[LDTemplateEditor.AFTER_FUNCTION_POS];
        templateParts[LDTemplateEditor.ITEM_NAME_POS] = lA[LDTemplateEditor.ITEM_NAME_POS];
        templateParts[LDTemplateEditor.AFTER_ITEM_POS] = lA[LDTemplateEditor.AFTER_ITEM_POS];

        // setSelected on a JCheckBox fires no ActionEvent, so actionPerformed does not run here
        // and the buttons and fields are synced by hand.
        boolean enabled = lA[LDTemplateEditor.PRODUCTION_LINE_POS].length() > 0;
        prodLineCB.setSelected(enabled);
        iAfterProdLineBt.setEnabled(enabled);
        afterProdLineTf.setEditable(enabled);

        enabled = lA[LDTemplateEditor.WORK_CENTER_POS].length() > 0;
        workCenterCB.setSelected(enabled);
        iAfterWorkCenterBt.setEnabled(enabled);
        afterWorkCenterTf.setEditable(enabled);

        enabled = lA[LDTemplateEditor.OBJECT_POS].length() > 0;
        objCB.setSelected(enabled);
        iAfterObjBt.setEnabled(enabled);
        afterObjTf.setEditable(enabled);

        enabled = lA[LDTemplateEditor.FUNCTION_POS].length() > 0;
        functionCB.setSelected(enabled);
        iAfterFunctionBt.setEnabled(enabled);
        afterFunctionTf.setEditable(enabled);

        // Because parseTemplate always returns <ITEM> in this slot, itemCB is always ticked after
        // a load.
        enabled = lA[LDTemplateEditor.ITEM_NAME_POS].length() > 0;
        itemCB.setSelected(enabled);
        afterItemTf.setEditable(enabled);
        iAfterItemBt.setEnabled(enabled);

        // Replacing the field text discards anything typed but not applied with Set.
        afterPLCTf.setText(templateParts[LDTemplateEditor.AFTER_PLC_POS]);
        afterProdLineTf.setText(templateParts[LDTemplateEditor.AFTER_PROD_LINE_POS]);
        afterWorkCenterTf.setText(templateParts[LDTemplateEditor.AFTER_WORK_CENTER_POS]);
        afterObjTf.setText(templateParts[LDTemplateEditor.AFTER_OBJECT_POS]);
        afterFunctionTf.setText(templateParts[LDTemplateEditor.AFTER_FUNCTION_POS]);
        afterItemTf.setText(templateParts[LDTemplateEditor.AFTER_ITEM_POS]);

    }

    /**
     * Acts only on events from a LiveDataJList with a real selection; getSelectedIndex returns -1
     * when the selection is cleared, and that case is skipped. Every editor listening to the
     * shared browser gets the event, and the tab check lets only the visible one update its sample
     * field.
     */
    public void valueChanged(ListSelectionEvent event) {
        Object src = event.getSource();


        int rowSelected;
        JList list;
        LDBrowserView.LiveDataItemObject designObject;
        if (src instanceof LDBrowserView.LiveDataJList) {
            list = (JList) src;
            rowSelected = list.getSelectedIndex();
            if (rowSelected >= 0) {
                designObject =
                        (LDBrowserView.LiveDataItemObject) list.getModel().getElementAt(rowSelected);
                // show the sample only while this editor is the selected tab
                if (tabbedPane != null && tabbedPane.getSelectedComponent().equals(this)) {
                    sampleItemIDTf.setText(designObject.getFullName());
                }
            }
        }


    }


}
