/*
 * Builds a form design editor panel: a tabbed area holding a visual designer (with toolbox and
 * alignment toolbar) and a script editor, beside a split holding a component tree above a property
 * pane. A DeAnzaForm's stored bytes are deserialized into a Form, which setForm installs as the
 * root of both the tree and the design panel. Edits that arrive as container or property events
 * are serialized back into the DeAnzaForm. Selection from the design panel, the tree or callers
 * all passes through setSelectedItem, which updates every view while a flag blocks re-entry. Two
 * action managers run on their own threads, started in the constructor and stopped by close.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.formdesigner.action.CfcEditorActionManager;
import com.allevia.compatibility.formdesigner.toolbox.Toolbox;
import com.allevia.compatibility.pnuts.IDebugSupport;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.compatibility.scripteditor.ScriptEditorActionManager;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.Deck;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.TabControl;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.plantops.property.IPropertyPaneOwner;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.action.AbstractItemAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Registers itself as the listener for its own child components and for the loaded DeAnzaForm, so
 * most public methods here are event callbacks rather than calls from outside.
 */
public class FormEditor extends JPanel implements ActionListener, ItemListener, TreeSelectionListener, PropertyChangeListener, ChangeListener, IPropertyPaneOwner, ContainerListener, KeyedStatusListener, AccessControlListener
{

    /**
     * Construction order matters: the form action manager must exist before the tree and design
     * panels that take it, and the toolbox and property pane before the design panel.
     * statusListener gets property changes from the form action manager, this panel and the script
     * action manager. A Throwable thrown during setup is printed, not rethrown.
     */
    public FormEditor(EditorPanel editorPanel, DeAnzaForm compatibilityForm, PropertyChangeListener statusListener, IDebugSupport debugSupport)
    {
        // 0.2 places the property split divider at 20% of its height for the Form tab; 1.0 for the
        // Script tab puts it at the bottom, so only the tree shows there.
        propDivider = 0.2000000000000000D;
        propDivider2 = 1.0D;
        toolboxItemSelected = false;
        selectionChanging = false;
        editTabSelectedComponent = null;
        selectEventListener = null;
        try
        {
            this.editorPanel = editorPanel;
            selectedItem = null;
            this.statusBarSupport = statusListener;
            cfcActionManager = new CfcEditorActionManager();
            cfcActionManager.addPropertyChangeListener(this);
            cfcActionManager.addPropertyChangeListener(statusListener);
            addPropertyChangeListener(statusListener);
            cfcActionManager.addActionListener(this);
            cfcActionManager.addItemListener(this);
            // The action manager is a Runnable run on its own named thread; handleAddAction later
            // raises this thread's priority.
            if (actionThread1 == null)
            {
                actionThread1 = new Thread(cfcActionManager, "Form Action Thread");
                actionThread1.start();
            }
            toolbox = new Toolbox();
            toolbox.addPropertyChangeListener(this);
            treePanel = new TreePanel(cfcActionManager);
            treePanel.getTree().addTreeSelectionListener(this);
            propPanel = new PropertyPane(0);
            propPanel.setUpDownBtnVisible(false);
            propPanel.setViewComboVisible(true);
            propPanel.addPropertyChangeListener(this);
            propPanel.setPropertyPaneOwner(this);
            designPanel = new DesignPanel(cfcActionManager, toolbox, propPanel);
            designPanel.addPropertyChangeListener(this);
            scriptEditor = new ScriptEditor(debugSupport, this);
            scriptActionManager = scriptEditor.getActionManager();
            scriptActionManager.addPropertyChangeListener(statusListener);
            if (actionThread2 == null)
            {
                actionThread2 = new Thread(scriptActionManager, "Script Action Thread");
                actionThread2.start();
            }
            alignBar = new JToolBar();
            alignBar.setFloatable(false);
            createDesignerToolBar();
            // The tree sits on top and the property pane below; a resize weight of 0.2 gives the
            // top 20% of any extra height.
            propertySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            propertySplit.setBottomComponent(propPanel);
            propertySplit.setTopComponent(treePanel);
            propertySplit.setOneTouchExpandable(true);
            propertySplit.setResizeWeight(0.20000000000000001D);
            // The design panel's 400x400 preferred size holds only until setForm resizes it to fit
            // the loaded form.
            JPanel panelPlusToolbox = new JPanel(new BorderLayout());
            panelPlusToolbox.add(toolbox, "West");
            panelPlusToolbox.add(alignBar, "North");
            designPanel.setPreferredSize(new Dimension(400, 400));
            panelPlusToolbox.add(new JScrollPane(designPanel), "Center");
            // Tab order is relied on elsewhere: index 0 is the Form tab and index 1 the Script
            // tab, selected by index in setForm, getScriptEditor and getComponentScriptEditor.
            editTab = new JTabbedPane();
            editTab.setTabPlacement(JTabbedPane.BOTTOM);
            editTab.addTab("Form", panelPlusToolbox);
            editTab.addTab("Script", scriptEditor);
            editTab.addChangeListener(this);
            designSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            designSplit.setRightComponent(propertySplit);
            designSplit.setLeftComponent(editTab);
            designSplit.setOneTouchExpandable(true);
            // A resize weight of 0.8 gives the editor tabs on the left 80% of extra width.
            designSplit.setResizeWeight(0.80000000000000004D);
            setSplitters(true);
            setLayout(new BorderLayout());
            add(designSplit, "Center");
            // The form is loaded last because setForm needs the tree, design panel and tabs to
            // exist already.
            setDeAnzaForm(compatibilityForm);
            validate();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Selection-only variant: passes no editor panel, form or debug support and a do-nothing
     * status listener, then reparents the split so it shows just the Form tab's content and the
     * tree, leaving the script tab and property pane out of view.
     */
    public FormEditor(ISelectEventListener listener)
    {
        this(null, null, new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event)
            {
            }

        }, null);
        // Set after this(...) returns, so the listener only hears selections made after
        // construction.
        selectEventListener = listener;
        designSplit.setLeftComponent(editTab.getComponent(0));
        designSplit.setRightComponent(propertySplit.getTopComponent());
        // These two actions are looked up by name and disabled, so components can't be added and
        // the toolbox can't be re-shown.
        String removeButtonNames[] = {
            "Add to design", "View Toolbox"
        };
        for (int ii = 0; ii < removeButtonNames.length; ii++)
            cfcActionManager.getAction(removeButtonNames[ii]).setEnabled(false);

        showToolbox(false);
        // Hiding the root keeps the form itself out of the tree rows.
        treePanel.getTree().setRootVisible(false);
    }

    /**
     * Records the current tab so that stateChanged later knows which script editor to deactivate,
     * then activates that view.
     */
    public void activate()
    {
        editTabSelectedComponent = editTab.getSelectedComponent();
        if (editTabSelectedComponent instanceof ScriptEditor)
            ((ScriptEditor)editTabSelectedComponent).activate();
        else
            designPanel.activate();
    }

    /**
     * Undoes the constructor and setDeAnzaForm wiring; passing null to setSaveable drops the form
     * registered by setForm. Both action managers are told to stop.
     */
    protected void close()
    {
        if (compatibilityForm != null)
        {
            compatibilityForm.removeAccessControlListener(this);
            compatibilityForm.removeKeyedStatusListener(this);
            ManagerSupport.setSaveable(compatibilityForm, null);
        }
        if (form != null)
            form.setFormCategorical(null);
        cfcActionManager.stop();
        scriptActionManager.stop();
        cfcActionManager.removePropertyChangeListener(this);
        cfcActionManager.removePropertyChangeListener(statusBarSupport);
        removePropertyChangeListener(statusBarSupport);
        cfcActionManager.removeActionListener(this);
        cfcActionManager.removeItemListener(this);
        toolbox.removePropertyChangeListener(this);
        treePanel.getTree().removeTreeSelectionListener(this);
        propPanel.removePropertyChangeListener(this);
        propPanel.setPropertyPaneOwner(null);
        designPanel.removePropertyChangeListener(this);
        designPanel.removeContainerListener(this);
        designPanel.close();
        scriptActionManager.removePropertyChangeListener(statusBarSupport);
        scriptEditor.close();
    }

    /**
     * componentInx indexes form.getAllControls(). The component is selected in every view, the
     * Script tab is shown and the shared script editor returned; a null entry yields null and
     * changes nothing.
     */
    protected ScriptEditor getComponentScriptEditor(int componentInx)
    {
        CComponent component = (CComponent)form.getAllControls().get(componentInx);
        if (component != null)
        {
            setSelectedItem(component, false, false);
            editTab.setSelectedIndex(1);
            return scriptEditor;
        }
        else
        {
            return null;
        }
    }

    /**
     * Detaches from the previous DeAnzaForm before attaching to the new one. Passing null only
     * detaches, and the current form stays shown.
     */
    public void setDeAnzaForm(DeAnzaForm compatibilityForm)
    {
        if (this.compatibilityForm != null)
        {
            this.compatibilityForm.removeAccessControlListener(this);
            this.compatibilityForm.removeKeyedStatusListener(this);
            ManagerSupport.setSaveable(this.compatibilityForm, null);
        }
        this.compatibilityForm = compatibilityForm;
        if (this.compatibilityForm != null)
        {
            this.compatibilityForm.addKeyedStatusListener(this);
            this.compatibilityForm.addAccessControlListener(this);
            byte content[] = compatibilityForm.getForm();
            Form form = null;
            // With no stored bytes, a fresh Form is serialized into the DeAnzaForm at once, so
            // later reads find content.
            if (content == null)
            {
                form = new Form();
                compatibilityForm.setForm(form.toByteArray());
            } else
            {
                try
                {
                    form = (Form)CComponent.fromByteArrayThrowsException(compatibilityForm.getForm());
                }
                catch (Exception ex)
                {
                    // On a deserialization failure the exception is reported and form stays null,
                    // so setForm keeps whatever form was shown before.
                    editorPanel.showException(ex);
                }
            }
            if (form != null)
            {
                form.setName(compatibilityForm.getName());
                form.setFormCategorical(compatibilityForm);
            }
            setForm(form);
        }
    }

    /**
     * Loads the form, gives it a white background sized to the screen, adds the control and
     * selects it so its tree path exists. The form is selected last.
     */
    public void setActivityControl(DeAnzaForm compatibilityForm, CComponent activityControl)
    {
        setDeAnzaForm(compatibilityForm);
        getForm().setBackColor(Color.WHITE);
        getForm().setPreferredSize(Toolkit.getDefaultToolkit().getScreenSize());
        getForm().add(activityControl);
        setSelectedItem(activityControl, false, false);
        JTree tree = treePanel.getTree();
        // getRowCount is read again on each pass, so rows revealed by expanding one row are
        // expanded too, opening every nested level.
        for (int ii = 0; ii < tree.getRowCount(); ii++)
            tree.expandRow(ii);

        setSelectedItem(getForm(), false, false);
    }

    /**
     * Writes back only when the DeAnzaForm is already marked changed or new; requires a loaded
     * DeAnzaForm.
     */
    protected void updateForm()
    {
        updateForm(compatibilityForm.isChanged() || compatibilityForm.isNew());
    }

    /**
     * Serializes the whole form each time, not just the edited part.
     */
    private void updateForm(boolean updateForm)
    {
        if (updateForm)
            compatibilityForm.setForm(form.toByteArray());
    }

    /**
     * A container is re-laid out itself, while a plain component makes its parent re-lay out;
     * controls are then repainted.
     */
    public void upAction(Object source, Object selection)
    {
        if (selection instanceof CContainer)
            ((CContainer)selection).validate();
        else
        if (selection instanceof CComponent)
            ((CComponent)selection).getParent().validate();
        if (selection instanceof CControl)
            ((CControl)selection).repaint();
    }

    /**
     * Always returns true, whatever the action.
     */
    public boolean downAction(Object source, String action, Object selection)
    {
        return true;
    }

    /**
     * Re-lays out the parent, or the source itself when it is a container without a parent, then
     * repaints and conditionally saves.
     */
    public void propertySet(Object source, String name, Object oldValue, Object newValue)
    {
        if (source instanceof CComponent)
        {
            CContainer container = ((CComponent)source).getParent();
            if (container != null)
                container.validate();
            else
            if (source instanceof CContainer)
                ((CContainer)source).validate();
            if (source instanceof CControl)
                ((CControl)source).repaint();
            updateForm();
        }
    }

    /**
     * Adding or removing a child always serializes, whatever the changed flag says, unlike
     * propertySet.
     */
    public void componentAdded(ContainerEvent event)
    {
        updateForm(true);
    }

    public void componentRemoved(ContainerEvent event)
    {
        updateForm(true);
    }

    /**
     * Saving needs no change to the editor.
     */
    public void objectSaved(KeyedStatusEvent event)
    {
    }

    /**
     * Reloads the form from the DeAnzaForm's bytes. It is also called with a null event from
     * accessChanged, so it must not read the event.
     */
    public void objectRefreshed(KeyedStatusEvent event)
    {
		Form form = null;
		byte content[] = compatibilityForm.getForm();
        if(content == null)
        {
            form = new Form();
            form.setName(compatibilityForm.getName());
            compatibilityForm.setForm(form.toByteArray());
        } else
        {
            // Unlike setDeAnzaForm, this uses the non-throwing deserializer. A null result is
            // passed on to setForm, which then keeps the current form.
            form = (Form)CComponent.fromByteArray(compatibilityForm.getForm());
        }
        if(form != null)
            form.setFormCategorical(compatibilityForm);
        setForm(form);
    }

    /**
     * Only the full editor has an editor panel to remove the form from.
     */
    public void objectDeleted(KeyedStatusEvent event)
    {
        if(editorPanel != null)
            editorPanel.removeForm(compatibilityForm);
    }

    /**
     * Action codes 2 and 4 reload the form only when the event asks for a refresh; code 8 always
     * reloads; any other code is ignored.
     */
    public void accessChanged(AccessControlEvent event)
    {
        switch(event.getAction())
        {
        case 2:
        case 4:
            if(!event.getRefresh())
                break;
            // falls through to refresh
        case 8:
            objectRefreshed(null);
            break;

        default:
            break;
        }
    }

    /**
     * Each tab keeps its own property divider ratio: leaving the Form tab saves the current ratio
     * in propDivider and restores propDivider2, and leaving the Script tab does the reverse. A
     * script editor being left is deactivated first.
     */
    public void stateChanged(ChangeEvent event)
    {
        if(event.getSource().equals(editTab))
        {
            if(editTabSelectedComponent != null)
                if(editTabSelectedComponent instanceof ScriptEditor)
					((ScriptEditor)editTabSelectedComponent).deactivated();
            editTabSelectedComponent = editTab.getSelectedComponent();
            if(editTabSelectedComponent instanceof ScriptEditor)
            {
                propDivider = computeDivider();
                propertySplit.setDividerLocation(propDivider2);
                ((ScriptEditor)editTabSelectedComponent).activate();
            } else
            {
                propDivider2 = computeDivider();
                propertySplit.setDividerLocation(propDivider);
                designPanel.activate();
            }
        }
    }

    /**
     * Turns the divider position into a ratio of the split's height and snaps near-edge values:
     * 380/400 = 0.95 becomes 1.0, 10/400 = 0.025 becomes 0.0, and 100/400 stays 0.25.
     */
    private double computeDivider()
    {
        int location = propertySplit.getDividerLocation();
        int height = propertySplit.getSize().height;
        double element = (double)location / (double)height;
        if(element >= 0.94999999999999996D)
            element = 1.0D;
        else
        if(element < 0.050000000000000003D)
			element = 0.0D;
        return element;
    }

    /**
     * Resets the property divider to the Form tab ratio, and the left/right divider to 60% only
     * when asked; showProperties passes false to keep the user's width.
     */
    public void setSplitters(boolean resetDesignSplit)
    {
        propertySplit.setDividerLocation(propDivider);
        if(resetDesignSplit)
            designSplit.setDividerLocation(0.59999999999999998D);
    }

    /**
     * Only the add command is handled; other action events are ignored.
     */
    public void actionPerformed(ActionEvent event)
    {
        if(event.getActionCommand().equals("add-command"))
            handleAddAction();
    }

    /**
     * Actions are fetched by name, so these strings must match the names the form action manager
     * registers. Only View Toolbox becomes a toggle button.
     */
    private void createDesignerToolBar()
    {
        if(designPanel != null)
        {
            alignBar.add(configureButton(cfcActionManager.getAction("Add to design"), false));
            // Add to design starts disabled; setAddAction enables it once a toolbox item and a
            // container are both selected.
            cfcActionManager.getAction("Add to design").setEnabled(false);
            alignBar.add(configureButton(cfcActionManager.getAction("View Toolbox"), true));
            alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);
            alignBar.add(configureButton(cfcActionManager.getAction("Copy"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Cut"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Paste"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Undo"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Redo"), false));
            alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);
            alignBar.add(configureButton(cfcActionManager.getAction("Align Left"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Align Center"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Align Right"), false));
            alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);
            alignBar.add(configureButton(cfcActionManager.getAction("Align Top"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Align Middle"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Align Bottom"), false));
            alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);
            alignBar.add(configureButton(cfcActionManager.getAction("Size Width"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Size Height"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Size Both"), false));
            alignBar.addSeparator(CfcEditorActionManager.TOOLBAR_SEPARATOR);
            alignBar.add(configureButton(cfcActionManager.getAction("Center Horizontally"), false));
            alignBar.add(configureButton(cfcActionManager.getAction("Center Vertically"), false));
        }
    }

    /**
     * The event item is the Action itself and its Name picks the panel; state 1 is
     * ItemEvent.SELECTED, and any other state hides it.
     */
    public void itemStateChanged(ItemEvent itemEvent)
    {
        String menuName = (String)((Action)itemEvent.getItem()).getValue("Name");
        int state = itemEvent.getStateChange();
        if(menuName.equals("View Properties"))
        {
            if(state == 1)
                showProperties(true);
            else
                showProperties(false);
        } else
        if(menuName.equals("View Toolbox"))
            if(state == 1)
                showToolbox(true);
            else
                showToolbox(false);
    }

    /**
     * Runs the add at Thread.MAX_PRIORITY (10) on the form action thread, then restores the old
     * priority; the thread must already have been started.
     */
    public void handleAddAction()
    {
        int priority = actionThread1.getPriority();
        actionThread1.setPriority(10);
        designPanel.addSelectedItem();
        actionThread1.setPriority(priority);
    }

    /**
     * Toggle buttons start selected, matching the toolbox shown at startup, and forward item
     * events to the action, so any toggled action must be an AbstractItemAction or the cast fails.
     * Text is cleared so only the icon shows, at one fixed size.
     */
    private AbstractButton configureButton(Action action, boolean toggleState)
    {
        AbstractButton button = null;
        if(toggleState)
        {
            button = new JToggleButton();
            button.setSelected(true);
            button.addItemListener((AbstractItemAction)action);
        } else
        {
            button = new JButton();
        }
        button.setAction(action);
        button.setName((String)action.getValue("Name"));
        button.setText("");
        button.setAlignmentY(0.5F);
        button.setMargin(EditorPanel.buttonInsets);
        button.setSize(EditorPanel.buttonSize);
        button.setPreferredSize(EditorPanel.buttonSize);
        button.setMinimumSize(EditorPanel.buttonSize);
        button.setMaximumSize(EditorPanel.buttonSize);
        button.addMouseListener(cfcActionManager);
        return button;
    }

    protected CfcEditorActionManager getFormActionManager()
    {
        return cfcActionManager;
    }

    protected ScriptEditorActionManager getScriptActionManager()
    {
        return scriptActionManager;
    }

    protected ScriptEditor getScriptEditor(boolean showFlag)
    {
        if(showFlag)
            editTab.setSelectedIndex(1);
        return scriptEditor;
    }

    /**
     * Flushes pending form edits into the DeAnzaForm before returning it.
     */
    protected DeAnzaForm getDeAnzaForm()
    {
        updateForm();
        return compatibilityForm;
    }

    /**
     * Scripts become read-only whenever design mode is off.
     */
    protected void setDesignMode(boolean mode)
    {
        designPanel.setDesignMode(mode);
        scriptEditor.setReadOnly(!mode);
    }

    /**
     * setSelectedItem skips a hidden property pane, so showing it again pushes the current
     * selection in; only the property divider is reset.
     */
    private void showProperties(boolean showFlag)
    {
        if(propPanel != null)
        {
            propPanel.setVisible(showFlag);
            if(showFlag)
            {
                setSplitters(false);
                Object item = getSelectedItem();
                propPanel.setSelectedItem(item);
            }
        }
    }

    private void showToolbox(boolean showFlag)
    {
        if(toolbox != null)
            toolbox.setVisible(showFlag);
    }

    /**
     * A name equal to the form's own name selects the form; otherwise a control is searched by
     * name. Returns false and changes nothing when no match is found.
     */
    protected boolean setItemAndScript(String itemName, String scriptName)
    {
        CComponent item = null;
        boolean state = false;
        if(itemName.equals(form.getName()))
            item = form;
        else
            item = form.findNamedControl(itemName);
        if(item != null)
        {
            item.setCurrentEvent(scriptName);
            setSelectedItem(item, false, false);
            // Repeated because setSelectedItem returns early when the item is already selected,
            // which would leave the script editor on its old component.
            scriptEditor.setCurrentComponent(item);
            state = true;
        }
        return state;
    }

    /**
     * Returns at once for the already-selected item or while a change is in progress, which stops
     * the tree and design panel from feeding the selection back in. fromDesign skips telling the
     * design panel, which made the change, and fromTree is passed on to it.
     */
    public void setSelectedItem(Object item, boolean fromDesign, boolean fromTree)
    {
        if(getSelectedItem() == item || selectionChanging)
            return;
        selectionChanging = true;
        // The property listener follows the selection: removed from the old item here and added to
        // the new one below.
        if(selectedItem instanceof CComponent)
            ((CComponent)selectedItem).removePropertyChangeListener(this);
        selectedItem = item;
        if(propPanel.isVisible())
            propPanel.setSelectedItem(item);
        if(selectEventListener != null)
            selectEventListener.onSelectEvent(new SelectEvent(item));
        treePanel.setSelectedItem(item);
        if(!fromDesign)
            designPanel.setSelectedItem(item, false, fromTree);
        scriptEditor.setCurrentComponent((CComponent)item);
        setAddAction(toolboxItemSelected, selectedItem);
        if(item instanceof CComponent)
        {
            CContainer parent = ((CComponent)item).getParent();
            // A child of a TabControl or Deck has its page brought to the front so the selected
            // control is visible.
            if(parent instanceof TabControl)
            {
                TabControl tabControl = (TabControl)parent;
                int index = tabControl.getControlIndex((CComponent)item);
                if(index >= 0)
                    tabControl.setSelectedIndex(index);
            } else
            if(parent instanceof Deck)
            {
                Deck deck = (Deck)parent;
                int index = deck.getControlIndex((CComponent)item);
                if(index >= 0)
                    deck.displayCard(index);
            }
            ((CComponent)selectedItem).addPropertyChangeListener(this);
        }
        selectionChanging = false;
    }

    /**
     * Enabled only when a toolbox item is selected and the selection is a container; e.g. a
     * selected button with a toolbox item chosen leaves Add disabled.
     */
    private void setAddAction(boolean enableAdd, Object selected)
    {
        Action action = cfcActionManager.getAction("Add to design");
        if(enableAdd)
        {
            if(selected instanceof CContainer)
                action.setEnabled(true);
            else
                action.setEnabled(false);
        } else
        {
            action.setEnabled(false);
        }
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    /**
     * A null form is ignored and the current one stays. The container listeners are removed before
     * the roots change and added back after, so installing the form does not reach the old tree
     * model or mark the form changed.
     */
    private void setForm(Form form)
    {
        if(form == null)
            return;
        try
        {
            // The property listener is moved from the old form to the new one. The tree model's
            // and this editor's container listeners are also removed before setRoot and added back
            // after it, so the design panel notifies only the current model and swapping the form
            // in does not mark it changed.
            if(this.form != null)
                this.form.removePropertyChangeListener(this);
            editTab.setSelectedIndex(0);
            this.form = form;
            ManagerSupport.setSaveable(compatibilityForm, form);
            if(treePanel.getModel() != null)
                designPanel.removeContainerListener(treePanel.getModel());
            designPanel.removeContainerListener(this);
            Dimension designSize = form.getPreferredSize();
            // Adds a 50-pixel margin each way: a 600x400 form gives a 650x450 design area inside
            // the scroll pane.
            Dimension designer = new Dimension(designSize.width + 50, designSize.height + 50);
            designPanel.setPreferredSize(designer);
            treePanel.setRoot(form);
            designPanel.setRoot(form);
            designPanel.addContainerListener(treePanel.getModel());
            designPanel.addContainerListener(this);
            // Selecting the form only after both roots are set lets the tree and design panel find
            // it.
            setSelectedItem(form, false, false);
            this.form.addPropertyChangeListener(this);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    protected Form getForm()
    {
        return form;
    }

    public void scriptChanged()
    {
        ManagerSupport.fireScriptChanged(compatibilityForm);
    }

    /**
     * Deselection events are ignored; the tree's nodes are the components themselves, so the last
     * path element is cast straight to CComponent.
     */
    public void valueChanged(TreeSelectionEvent treeSelectionEvent)
    {
        if(!treeSelectionEvent.isAddedPath())
        {
            return;
        } else
        {
            setSelectedItem((CComponent)treeSelectionEvent.getPath().getLastPathComponent(), false, true);
            return;
        }
    }

    /**
     * Records whether the toolbox has an item selected and rechecks the Add action against the
     * current selection.
     */
    public void toolBoxChanged(boolean state)
    {
        toolboxItemSelected = state;
        setAddAction(toolboxItemSelected, selectedItem);
    }

    /**
     * Order of checks matters: design panel events only change selection, message events are
     * passed on to this panel's listeners (the status listener), and toolbox events re-read the
     * toolbox. Any other change from a component marks the DeAnzaForm changed, and a name change
     * also renames the tree node.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        Object source = null;
        String name = null;
        Object newValue = null;
        Object oldValue = null;
        source = e.getSource();
        name = e.getPropertyName();
        newValue = e.getNewValue();
        oldValue = e.getOldValue();
        if(source == designPanel)
        {
            if(name.equals("selected-command"))
                setSelectedItem(newValue, true, false);
        } else
        if(name.equals("message-command"))
            firePropertyChange("message-command", oldValue, newValue);
        else
        if(name.equals("toolbox-command"))
            toolBoxChanged(toolbox.isItemSelected());
        else
        if(source instanceof CComponent)
        {
            if(compatibilityForm != null)
                ManagerSupport.firePropertyChanged(compatibilityForm);
            if("name".equals(name))
                treePanel.getModel().componentRenamed((CComponent)source);
        }
    }

    /**
     * Property divider ratios for the Form tab (propDivider) and the Script tab (propDivider2),
     * swapped in stateChanged.
     */
    protected double propDivider;
    protected double propDivider2;
    private DeAnzaForm compatibilityForm;
    private Form form;
    private Toolbox toolbox;
    private CfcEditorActionManager cfcActionManager;
    private ScriptEditorActionManager scriptActionManager;
    private EditorPanel editorPanel;
    /**
     * Threads running the form and script action managers.
     */
    private Thread actionThread1;
    private Thread actionThread2;
    private JToolBar alignBar;
    private TreePanel treePanel;
    private PropertyPane propPanel;
    private DesignPanel designPanel;
    private ScriptEditor scriptEditor;
    private JTabbedPane editTab;
    private JSplitPane designSplit;
    private JSplitPane propertySplit;
    /**
     * Whether the toolbox has an item selected; with a container selection it enables Add.
     */
    private boolean toolboxItemSelected;
    /**
     * True while setSelectedItem is running, to block nested selection changes.
     */
    private boolean selectionChanging;
    /**
     * The tab shown last, so a script editor being left can be deactivated.
     */
    private Component editTabSelectedComponent;
    /**
     * The current selection, which may be the form or any control; it carries this editor's
     * property listener.
     */
    private Object selectedItem;
    /**
     * The status listener given to the constructor, kept so close can detach it.
     */
    private PropertyChangeListener statusBarSupport;
    private ISelectEventListener selectEventListener;
}
