/*
 * Implements a scripted form: a Swing panel that holds child components, arranges them with one of
 * four selectable layout managers, and runs stored event scripts through fireEvaluateScript for
 * lifecycle steps, clicks, function keys and popup items. The lifecycle calls initForm, activate,
 * deactivate and closeForm cascade into forms shown by EmbeddedForm children, and the isInited and
 * isActivated flags guard them until resetFlags clears them. start wires listeners, starts the
 * children, links the tab cycle and builds the popup; it may also spawn a daemon thread that feeds
 * objects from a send queue to the background script and returns the results on a receive queue.
 * stop undoes this. A per-form property table notifies every control of changes, and stylesheet
 * failures come back in a Response instead of being thrown.
 */
package com.allevia.compatibility.ui;

import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.GridLayout2;
import com.allevia.plantops.swing.MultiFlowLayout;
import com.allevia.plantops.utility.IFormCategorical;
import com.talvaria.compatibility.ui.propertypane.PropertyPaneControl;
import com.talvaria.smartedit.SmartEdit;
import com.talvaria.stylesheet.productioncentresupport.ProductionCentreStyleUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import pnuts.lang.Context;

import java.util.concurrent.LinkedBlockingQueue;

public class Form extends CContainer implements MouseListener, KeyListener, ActionListener
{
    /**
     * Indices into contextNames for the ten function keys. Adding CONTEXT_OFFSET gives the
     * matching position in events, so CONTEXT_F2 (0) pairs with events[5], which holds F2, and
     * CONTEXT_F12 (9) pairs with events[14], which holds F12.
     */
    private static final int CONTEXT_F2     = 0;
    private static final int CONTEXT_F3     = 1;
    private static final int CONTEXT_F4     = 2;
    private static final int CONTEXT_F5     = 3;
    private static final int CONTEXT_F6     = 4;
    private static final int CONTEXT_F7     = 5;
    private static final int CONTEXT_F8     = 6;
    private static final int CONTEXT_F9     = 7;
    private static final int CONTEXT_F11    = 8;
    private static final int CONTEXT_F12    = 9;
    /**
     * These event names are also the keys that put and retrieve use in the script store, and
     * buildPopup uses them as the action commands of popup items.
     */
    public static final String F11          = "F11";
    public static final String F12          = "F12";
    public static final String F2           = "F2";
    public static final String F3           = "F3";
    public static final String F4           = "F4";
    public static final String F5           = "F5";
    public static final String F6           = "F6";
    public static final String F7           = "F7";
    public static final String F8           = "F8";
    public static final String F9           = "F9";
    public static final String FUNCTIONS    = "functions";
    public static final String INIT_FORM    = "initForm";
    public static final String USER_CHANGED = "userChanged";
    public static final String USER1        = "user1";
    public static final String USER2        = "user2";
    public static final String USER3        = "user3";
    public static final String USER4        = "user4";
    public static final String USER5        = "user5";
    public static final String ACTIVATE     = "activate";
    public static final String BACKGROUND   = "background";
    public static final String CLICK        = "click";
    public static final String CLOSE_FORM   = "closeForm";
    public static final String DEACTIVATE   = "deactivate";

    /**
     * The number of entries in events before F2: functions, activate, click, closeForm and
     * deactivate. buildPopup relies on F2 to F12 sitting at events[5] to events[14], in the same
     * order as contextNames.
     */
    private static final int CONTEXT_OFFSET = 5;
    private static final String EMPTY_STYLESHEET = "*{}";

    // The same order as the above indices
    private String[] contextNames =
    {"Function2", "Function3", "Function4", "Function5", "Function6", "Function7", "Function8", "Function9", "Function11", "Function12"};
    /**
     * Every event name the form exposes through getEvents. Order matters: buildPopup reads
     * positions 5 to 14 as the function-key events. Inserting or removing entries ahead of F12
     * would shift those positions, and popup items would then be mislabelled or bound to the wrong
     * script.
     */
    private static final String[] events = {FUNCTIONS, ACTIVATE, CLICK, CLOSE_FORM, DEACTIVATE, F2, F3, F4, F5, F6, F7, F8, F9, F11, F12, "formPropertyChanged", "globalPropertyChanged", INIT_FORM, USER1, USER2, USER3, USER4, USER5, USER_CHANGED, BACKGROUND};

    /**
     * setServer stores any Server by casting it to ServerImpl. The stylesheet methods also pass it
     * along when they build Error entries.
     */
    private ServerImpl server;
    /**
     * setScriptState installs the context together with formPackage. Embedded forms read their top
     * parent's pair through getParentContext and getParentPackage.
     */
    private Context formContext = null;
    private pnuts.lang.Package formPackage = null;

    /**
     * Named per-form values. setProperty and deleteProperty report each change to every control
     * through formPropertyChanged. A null value is routed to deleteProperty instead, because
     * Hashtable.put rejects null.
     */
    private Hashtable properties;
    /**
     * Holds the last value given to setEnabled_, even when a disabled parent keeps the panel
     * itself disabled. add copies this flag onto each new child.
     */
    private boolean enabled = true;
    /**
     * Optional backing object for category, description and name. While it is null, the category
     * and description getters return null and their setters do nothing.
     */
    private IFormCategorical formCategorical = null;
    private DockAnchorSupport dockAnchorSupport = null;
    private JPanel jpanel;
    private LinkedBlockingQueue sendQueue; // form sends, background thread waits
    private LinkedBlockingQueue receiveQueue; // background thread sends, form receives
    /**
     * Created only by start_, and only when the background script is non-blank. stop_ interrupts
     * it.
     */
    private FormBackgroundThread formBackgroundThread;
    /**
     * Null until start calls buildPopup. It stays null when no function-key script is set, and
     * stop clears it again. The context-name setters rebuild it only when it already exists.
     */
    private JPopupMenu popup;
    /**
     * Keeps start_ from running twice. setCloseBox changes the host window only while this is
     * true.
     */
    private boolean started = false;
    private int result = -1;
    private boolean dialog = false;
    private int refresh = 0;
    private String text;
    private String note;
    private boolean closeBox = true;
    /**
     * The EmbeddedForm that hosts this form, or null for a top-level form. isEmbedded, the parent
     * lookups and key forwarding all branch on it.
     */
    private EmbeddedForm embeddedForm = null;
    private int fill = 0;
    private String notes = "";

    // LayoutManagers for forms
    private RelativeLayout relativeLayout = null;
    /**
     * The grid layouts start with 2 rows, 2 columns and 5-pixel gaps. These match the initial
     * values of gridLayoutRows, gridLayoutColumns, hgap and vgap, so the getters agree with the
     * layouts before any setter runs.
     */
    private GridLayout gridLayout = new GridLayout(2, 2, 5, 5);
    private GridLayout2 gridLayout2 = new GridLayout2(2, 2, 5, 5);
    private MultiFlowLayout multiFlowLayout = new MultiFlowLayout(MultiFlowLayout.LEFT, 5, 5);
    /**
     * 0 selects the relative layout installed by the constructor, 1 GridLayout, 2 GridLayout2 and
     * 3 MultiFlowLayout, as switched in setLayoutStyle.
     */
    private int layoutStyle = 0;
    private int hgap = 5;
    private int vgap = 5;
    private int gridLayoutRows = 2;
    private int gridLayoutColumns = 2;
    private int flowAlignment = 0;

    private boolean designHosted = false;
    private Response response = null;
    /**
     * These two flags make initForm and activate run at most once, until closeForm, deactivate or
     * resetFlags clears them.
     */
    private boolean isInited = false;
    private boolean isActivated = false;

    /**
     * The panel starts with the relative layout, which matches layoutStyle 0. DockAnchorSupport is
     * given that same RelativeLayout instance. The preferred size defaults to the mobile
     * dimensions defined in FormEnvironment.
     */
    public Form ()
    {
        super();

        jpanel = new ScrollablePanel();
        relativeLayout = new RelativeLayout();
        jpanel.setLayout(relativeLayout);
        dockAnchorSupport = new DockAnchorSupport(this, relativeLayout);

        properties = new Hashtable();
        sendQueue = new LinkedBlockingQueue();
        receiveQueue = new LinkedBlockingQueue();
        setPreferredSize(new Dimension(FormEnvironment.MOBILE_WIDTH, FormEnvironment.MOBILE_HEIGHT));
    }

    public boolean getDesignHosted() { return designHosted; }
    public void setDesignHosted(boolean value) { designHosted = value; }
    public int getLayoutStyle() { return layoutStyle; }

    /**
     * Validation runs before any state changes. Only a real change swaps the panel's layout
     * manager and lays the panel out at once. The layoutStyle property change is fired whether or
     * not the value differs.
     */
    public void setLayoutStyle(int value)
    {
        LayoutStyle.checkValid(value);

        int oldValue = getLayoutStyle();
        layoutStyle = value;
        if (oldValue != value)
        {
            switch(layoutStyle)
            {
                case 0:
                {
                    jpanel.setLayout(relativeLayout);
                    relativeLayout.layoutContainer(jpanel);
                    break;
                }
                case 1:
                {
                    jpanel.setLayout(gridLayout);
                    gridLayout.layoutContainer(jpanel);
                    break;
                }
                case 2:
                {
                    jpanel.setLayout(gridLayout2);
                    gridLayout2.layoutContainer(jpanel);
                    break;
                }
                case 3:
                {
                    jpanel.setLayout(multiFlowLayout);
                    multiFlowLayout.layoutContainer(jpanel);
                    break;
                }
            }
        }
        firePropertyChange("layoutStyle", oldValue, value);
    }

    public int getHgap() { return hgap; }

    /**
     * All three gap-aware layouts receive the gap even when they are not in use, so a later switch
     * of style already has it. The panel is laid out again only when the value changed and the
     * active style is not the relative layout, which is never given the gap. The event name is
     * "hGap".
     */
    public void setHgap(int value)
    {
        gridLayout.setHgap(value);
        gridLayout2.setHgap(value);
        multiFlowLayout.setHgap(value);
        int oldValue = getHgap();
        hgap = value;
        if (oldValue != hgap && layoutStyle != 0)
            jpanel.getLayout().layoutContainer(jpanel);
        firePropertyChange("hGap", oldValue, value);
    }

    public int getVgap() { return vgap; }

    /**
     * Works like setHgap for the vertical gap. The event is fired as "vGap".
     */
    public void setVgap(int value)
    {
        gridLayout.setVgap(value);
        gridLayout2.setVgap(value);
        multiFlowLayout.setVgap(value);
        int oldValue = getVgap();
        vgap = value;
        if (oldValue != vgap && layoutStyle != 0)
            jpanel.getLayout().layoutContainer(jpanel);
        firePropertyChange("vGap", oldValue, value);
    }

    public int getGridLayoutRows() { return gridLayoutRows; }

    /**
     * Both grid layouts receive the new count, but only the one in use (style 1 or 2) is laid out
     * again. Example: with style 3 active, changing rows from 2 to 4 only stores the value, and a
     * later switch to style 1 lays out with 4 rows.
     */
    public void setGridLayoutRows(int value)
    {
        gridLayout.setRows(value);
        gridLayout2.setRows(value);
        int oldValue = getGridLayoutRows();
        gridLayoutRows = value;
        if (oldValue != value && layoutStyle == 1)
            gridLayout.layoutContainer(jpanel);
        else if (oldValue != value && layoutStyle == 2)
            gridLayout2.layoutContainer(jpanel);
        firePropertyChange("gridLayoutRows", oldValue, value);
    }

    public int getGridLayoutColumns() { return gridLayoutColumns; }

    /**
     * Works the same way as setGridLayoutRows, but for the column count of both grid layouts.
     */
    public void setGridLayoutColumns(int value)
    {
        gridLayout.setColumns(value);
        gridLayout2.setColumns(value);
        int oldValue = getGridLayoutColumns();
        gridLayoutColumns = value;
        if (oldValue != value && layoutStyle == 1)
            gridLayout.layoutContainer(jpanel);
        else if (oldValue != value && layoutStyle == 2)
            gridLayout2.layoutContainer(jpanel);
        firePropertyChange("gridLayoutColumns", oldValue, value);
    }

    public int getFlowAlignment() { return flowAlignment; }

    /**
     * The alignment is always passed to MultiFlowLayout, but the panel is laid out again only
     * while style 3 is active.
     */
    public void setFlowAlignment(int value)
    {
        multiFlowLayout.setAlignment(value);
        int oldValue = getFlowAlignment();
        flowAlignment = value;
        if (oldValue != value && layoutStyle == 3)
            multiFlowLayout.layoutContainer(jpanel);
        firePropertyChange("flowAlignment", oldValue, value);
    }


    /**
     * Only popup menu items are handled here. Their action command is a function-key event name
     * set in buildPopup, so choosing the item labelled Function5 runs the "F5" script.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof JMenuItem)
        {
            fireEvaluateScript(e.getActionCommand(), null);
        }
    }

    /**
     * Returns null without running anything when the form is already active. This form's activate
     * script runs before the cascade into forms shown by EmbeddedForm children, which is the
     * reverse of deactivate's order. The return value is this form's script result.
     */
    public Object activate()
    { // root level method
        if (isActivated)
            return null;

        Object retval = fireEvaluateScript(ACTIVATE, null);
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();
            if (comp instanceof EmbeddedForm)
            {
                Form embeddedContent = ((EmbeddedForm) comp).getDsForm();
                if (embeddedContent != null)
                    embeddedContent.activate();
            }
        }
        isActivated = true;
        return retval;
    }

    /**
     * Adds one item for each function key that has a non-blank script, labelled from contextNames.
     * Trace: at i = 3 the loop reads events[8], which is "F5", and labels the item
     * contextNames[3], "Function5" by default. When no key has a script, the popup is set to null,
     * and maybeShowPopup then shows nothing.
     */
    private void buildPopup()
    {
        boolean isEmpty = true;
        popup = new JPopupMenu();
        for (int i = 0; i < 10; i++)
        {
            String script = retrieve(events[i+CONTEXT_OFFSET]);
            if (script != null && script.trim().length() > 0)
            {
                JMenuItem menuItem = new JMenuItem(contextNames[i]);
                menuItem.setActionCommand(events[i+CONTEXT_OFFSET]);
                menuItem.addActionListener(this);
                popup.add(menuItem);
                isEmpty = false;
            }
        }
        if (isEmpty)
            popup = null;
    }

    /**
     * Makes a deep copy by serialising the form to bytes with toByteArray and reading them back.
     * Any failure prints a stack trace and returns null instead of throwing.
     */
    public Object clone()
    {
        Form cloned = null;
        try
        {
            cloned = (Form) CComponent.fromByteArray(toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cloned;
    }

    /**
     * Embedded forms close first, then this form's close script runs. There is no guard, so every
     * call runs the scripts. Only isInited is cleared: a later initForm runs again, while
     * isActivated keeps its value.
     */
    public Object closeForm()
    {
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();
            if (comp instanceof EmbeddedForm)
            {
                // cascade the call down the call tree for all embedded forms...
                Form embeddedContent = ((EmbeddedForm) comp).getDsForm();
                if (embeddedContent != null)
                    embeddedContent.closeForm();
            }
        }
        Object retval = fireEvaluateScript(CLOSE_FORM, null);
        isInited = false;
        return retval;
    }


    /**
     * Does nothing unless the form is active. Child forms are deactivated before this form's own
     * script runs, and only then is the flag cleared.
     */
    public Object deactivate()
    {
        if (!isActivated)
            return null;

        // Cascade the call down to all embedded forms first...
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();
            if (comp instanceof EmbeddedForm)
            {
                Form embeddedContent = ((EmbeddedForm) comp).getDsForm();
                if (embeddedContent != null)
                    embeddedContent.deactivate();
            }
        }

        // ...then run this form's own deactivate script
        Object retval = fireEvaluateScript(DEACTIVATE, null);
        isActivated = false;
        return retval;
    }

    /**
     * Controls receive a null new value and the removed value as the old one. Removing an absent
     * key gives null for both, so isChanged suppresses the notice.
     */
    public void deleteProperty(String key)
    {
        Object oldValue = properties.get(key);
        properties.remove(key);
        fireFormPropertyChange(key, null, oldValue);
    }

    /**
     * The property table is cleared after the superclass teardown. No change notifications are
     * sent for the entries it drops.
     */
    public void dispose()
    {
        super.dispose();
        properties.clear();
    }

    /**
     * Lets this form's scripts raise "event1" on the hosting EmbeddedForm, with obj wrapped in an
     * EmbeddedFormEvent and passed as the argument "EventData". A top-level form ignores the call.
     * efEvent2 to efEvent5 do the same for events 2 to 5.
     */
    public void efEvent1(Object obj)
    {
        if (embeddedForm != null)
        {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent event = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", event);
            embeddedForm.fireEvaluateScript("event1", args);
        }
    }

    public void efEvent2(Object obj)
    {
        if (embeddedForm != null)
        {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent event = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", event);
            embeddedForm.fireEvaluateScript("event2", args);
        }
    }

    public void efEvent3(Object obj)
    {
        if (embeddedForm != null)
        {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent event = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", event);
            embeddedForm.fireEvaluateScript("event3", args);
        }
    }

    public void efEvent4(Object obj)
    {
        if (embeddedForm != null)
        {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent event = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", event);
            embeddedForm.fireEvaluateScript("event4", args);
        }
    }

    public void efEvent5(Object obj)
    {
        if (embeddedForm != null)
        {
            ScriptArgument[] args = new ScriptArgument[1];
            EmbeddedFormEvent event = new EmbeddedFormEvent(obj);
            args[0] = new ScriptArgument("EventData", event);
            embeddedForm.fireEvaluateScript("event5", args);
        }
    }

    /**
     * Every control, starting with this form, receives the same three arguments in the order
     * propertyName, newValue, oldValue. The parameters of this method take the new value before
     * the old one. Nothing is sent when isChanged reports no difference.
     */
    protected void fireFormPropertyChange(String property, Object newValue, Object oldValue)
    {
        if (isChanged(newValue, oldValue))
        {
            ScriptArgument[] args = new ScriptArgument[3];
            args[0] = new ScriptArgument("propertyName", property);
            args[1] = new ScriptArgument("newValue", newValue);
            args[2] = new ScriptArgument("oldValue", oldValue);
            Iterator i = getAllControls().iterator();
            while (i.hasNext())
                ((CComponent) i.next()).formPropertyChanged(args);
        }
    }

    /**
     * Uses the same fan-out as fireFormPropertyChange, but calls globalPropertyChanged. The form
     * stores no global values; it only relays the change to its controls.
     */
    public void fireGlobalPropertyChange(String property, Object newValue, Object oldValue)
    {
        if (isChanged(newValue, oldValue))
        {
            ScriptArgument[] args = new ScriptArgument[3];
            args[0] = new ScriptArgument("propertyName", property);
            args[1] = new ScriptArgument("newValue", newValue);
            args[2] = new ScriptArgument("oldValue", oldValue);
            Iterator i = getAllControls().iterator();
            while (i.hasNext())
                ((CComponent) i.next()).globalPropertyChanged(args);
        }
    }

    /**
     * A null-aware inequality test. Two nulls give false, exactly one null gives true, and
     * otherwise equals decides. Example: "a" and new String("a") give false; a value against null
     * gives true.
     */
    protected boolean isChanged(Object newVal, Object oldVal)
    {
        boolean isChanged = false;
        if (newVal == null && oldVal == null)
            isChanged = false;
        else if (newVal != null && oldVal == null)
            isChanged = true;
        else if (newVal == null && oldVal != null)
            isChanged = true;
        else
            isChanged = !newVal.equals(oldVal);
        return isChanged;
    }

    /**
     * Reports whether the panel holds focus just after the request. Swing may grant focus later,
     * so a false result does not prove that the request failed.
     */
    protected boolean focus_()
    {
        jpanel.requestFocus();
        return jpanel.hasFocus();
    }

    public String getActivateScript()  { return retrieve(ACTIVATE); }

    /**
     * Returns a fresh list that starts with this form, followed by whatever getAllControls_
     * appends. Cascading callers must skip the form itself, as start_ and stop_ do with equals.
     */
    public List getAllControls()
    {
        List l = new ArrayList();
        l.add(this);
        getAllControls_(l);
        return l;
    }

    public String getBackgroundScript() { return retrieve(BACKGROUND); }

    public String getBaseName() { return "form"; }

    public final int getBorderStyle()
    {
        Border border = jpanel.getBorder();
        int retval = 0;
        if (border instanceof EmptyBorder)
            retval = 0;
        else if (border instanceof LineBorder)
            retval = 1;
        else if (border instanceof BevelBorder) {
            BevelBorder b = (BevelBorder) border;
            if (b.getBevelType() == BevelBorder.LOWERED)
                retval = 2;
            else if (b.getBevelType() == BevelBorder.RAISED)
                retval = 3;
        }
        return retval;
    }

    public String getCategory()
    {
        if (formCategorical != null)
            return formCategorical.getCategory();
        else
            return null;
    }

    public String getClickScript()
    {
        String retval = null;
        retval = retrieve(CLICK);
        return retval;
    }

    public boolean getCloseBox()              { return closeBox; }
    public String getCloseFormScript()        { return retrieve(CLOSE_FORM); }
    public Context getContext()               { return formContext; }
    public String getContextNameF2()          { return contextNames[CONTEXT_F2]; }
    public String getContextNameF3()          { return contextNames[CONTEXT_F3]; }
    public String getContextNameF4()          { return contextNames[CONTEXT_F4]; }
    public String getContextNameF5()          { return contextNames[CONTEXT_F5]; }
    public String getContextNameF6()          { return contextNames[CONTEXT_F6]; }
    public String getContextNameF7()          { return contextNames[CONTEXT_F7]; }
    public String getContextNameF8()          { return contextNames[CONTEXT_F8]; }
    public String getContextNameF9()          { return contextNames[CONTEXT_F9]; }
    public String getContextNameF11()         { return contextNames[CONTEXT_F11]; }
    public String getContextNameF12()         { return contextNames[CONTEXT_F12]; }
    /**
     * Returns the context of the form reached through the host's getTopParent. A top-level form
     * returns null.
     */
    public Context getParentContext()
    {
        Context retval = null;
        if (embeddedForm != null)
            retval = embeddedForm.getTopParent().getContext();
        return retval;
    }

    public String getDeactivateScript()       { return retrieve(DEACTIVATE); }

    public String getDescription()
    {
        if (formCategorical != null)
            return formCategorical.getDescription();
        else
            return null;
    }

    public String[] getEvents()               { return events; }
    public String getF11Script()              { return retrieve(F11); }
    public String getF12Script()              { return retrieve(F12); }
    public String getF2Script()               { return retrieve(F2); }
    public String getF3Script()               { return retrieve(F3); }
    public String getF4Script()               { return retrieve(F4); }
    public String getF5Script()               { return retrieve(F5); }
    public String getF6Script()               { return retrieve(F6); }
    public String getF7Script()               { return retrieve(F7); }
    public String getF8Script()               { return retrieve(F8); }
    public String getF9Script()               { return retrieve(F9); }
    public int getFill()                      { return fill; }
    protected boolean getFocused_()           { return jpanel.hasFocus(); }
    public String getFunctionsScript()        { return retrieve(FUNCTIONS); }
    public String getInitFormScript()         { return retrieve(INIT_FORM); }
    public String getNotes()                  { return notes; }
    public Object getNativeComponent()        { return jpanel; }

    /**
     * Polls rather than waits: with an empty queue it returns null at once. runScript never queues
     * a null result, so null always means nothing was waiting or the take was interrupted.
     */
    public Object getObjectFromBackground()
    {
        Object retObj = null;
        if (!receiveQueue.isEmpty())
        {
            try
            {
                retObj = receiveQueue.take();
            }
            catch (InterruptedException e)
            {
            }
        }
        return retObj;
    }

    public pnuts.lang.Package getPackage()    { return formPackage; }
    /**
     * Returns the package that goes with getParentContext, from the same top parent. A top-level
     * form returns null.
     */
    public pnuts.lang.Package getParentPackage()
    {
        pnuts.lang.Package retval = null;
        if (embeddedForm != null)
            retval = embeddedForm.getTopParent().getPackage();
        return retval;
    }

    public Object getProperty(String key)
    {
        return properties.get(key);
    }

    /**
     * Counts by walking the elements, because the old queue type offered no size method. The cost is
     * linear in the queue length.
     */
    private int getQueueSize(LinkedBlockingQueue q)
    {
        Iterator e;
        int count = 0;
        e = q.iterator();
        while (e.hasNext())
        {
            e.next();
            count++;
        }
        return count;
    }

    public int getRefresh()                   { return refresh; }
    public Response getResponse()             { return response; }
    public int getResult()                    { return result; }
    /**
     * Counts results the background thread produced that getObjectFromBackground has not taken
     * yet. getSendQueueSize counts objects the thread has not taken yet.
     */
    public int getReceiveQueueSize()          { return getQueueSize(receiveQueue); }
    public int getSendQueueSize()             { return getQueueSize(sendQueue); }
    public ServerImpl getServer()             { return server; }
    /**
     * getStartPosition, getTopMost and getWindowState return fixed values for a form, and this
     * class has no setters for them.
     */
    public final int getStartPosition()       { return 0; }
    public EmbeddedForm getEmbeddedForm()     { return embeddedForm; }
    protected boolean getEnabled_()           { return enabled; }
    protected String getText_()               { return text; }

    /**
     * Returns what the host's getTopParent returns, not necessarily the form directly around the
     * host. A top-level form returns null.
     */
    public Form getParentForm()
    {
        Form retval = null;
        if (embeddedForm!= null)
            retval = embeddedForm.getTopParent();
        return retval;
    }

    /**
     * False for a top-level form. For an embedded form it is the inheritFunctions flag of the host
     * EmbeddedForm.
     */
    public boolean shouldInheritFunctions()
    {
        boolean retval = false;
        if (embeddedForm != null)
            retval = embeddedForm.getInheritFunctions();
        return retval;
    }

    public final boolean getTopMost()         { return false; }
    public String getUser1Script()            { return retrieve(USER1); }
    public String getUser2Script()            { return retrieve(USER2); }
    public String getUser3Script()            { return retrieve(USER3); }
    public String getUser4Script()            { return retrieve(USER4); }
    public String getUser5Script()            { return retrieve(USER5); }
    public String getUserChangedScript()      { return retrieve(USER_CHANGED); }
    public final int getWindowState()         { return 0; }

    /**
     * Runs once until the flag is cleared. This form's init script runs before those of its
     * embedded forms, so a parent's initialisation precedes its children's.
     */
    public Object initForm()
    {
        if (isInited)
            return null;

        Object retval = fireEvaluateScript(INIT_FORM, null);
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();
            if (comp instanceof EmbeddedForm)
            {
                Form embeddedContent = ((EmbeddedForm) comp).getDsForm();
                if (embeddedContent != null)
                    embeddedContent.initForm();
            }
        }
        isInited = true;
        return retval;
    }


    /**
     * Clears both guards through the whole tree of embedded forms without running any scripts, so
     * the next initForm and activate run again at every level.
     */
    public void resetFlags()
    {
        isInited = false;
        isActivated = false;
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();
            if (comp instanceof EmbeddedForm)
            {
                Form embeddedContent = ((EmbeddedForm) comp).getDsForm();
                if (embeddedContent != null)
                    embeddedContent.resetFlags();
            }
        }
    }

    public boolean isDialog()       { return dialog; }
    public boolean isEmbedded()     { return (embeddedForm != null); }
    /**
     * An embedded form counts as visible only when its host and its own visible flag are both
     * true. A top-level form uses its own flag alone.
     */
    public boolean isVisible()
    {
        boolean retval = true;
        if (isEmbedded())
            retval = embeddedForm.isVisible();
        return (isEmbedded() ? retval && getVisible() : getVisible());
    }

    protected boolean isStarted()   { return started; }

    /**
     * Acts only on keys pressed without Alt, Meta or Shift, not yet consumed, and outside web
     * mode; Ctrl is not checked. F1 and F10 are not mapped. An embedded form hands the event to
     * the top form, so function keys run the top form's scripts. The top form consumes the event
     * only when it has a non-blank script for that key, which leaves unscripted keys for other
     * listeners.
     */
    public void keyPressed(KeyEvent e)
    {
        if (!e.isAltDown() && !e.isMetaDown() && !e.isShiftDown() && !e.isConsumed() && !isWeb())
        {
            String eventKey = null;
            switch(e.getKeyCode())
            {
                case KeyEvent.VK_F2:
                {
                    eventKey = F2;
                    break;
                }
                case KeyEvent.VK_F3:
                {
                    eventKey = F3;
                    break;
                }
                case KeyEvent.VK_F4:
                {
                    eventKey = F4;
                    break;
                }
                case KeyEvent.VK_F5:
                {
                    eventKey = F5;
                    break;
                }
                case KeyEvent.VK_F6:
                {
                    eventKey = F6;
                    break;
                }
                case KeyEvent.VK_F7:
                {
                    eventKey = F7;
                    break;
                }
                case KeyEvent.VK_F8:
                {
                    eventKey = F8;
                    break;
                }
                case KeyEvent.VK_F9:
                {
                    eventKey = F9;
                    break;
                }
                case KeyEvent.VK_F11:
                {
                    eventKey = F11;
                    break;
                }
                case KeyEvent.VK_F12:
                {
                    eventKey = F12;
                    break;
                }
            }
            if (eventKey != null)
            {
                String script = retrieve(eventKey);
                if (getEmbeddedForm() != null)
                {
                    // The same event object is forwarded, and the top form repeats all the checks
                    // above on it.
                    Form topForm = getEmbeddedForm().getTopParent();

                    if (topForm != null)
                    {
                        topForm.keyPressed(e); // send the event to the form
                    }
                }
                else
                {
                    if (script != null && script.trim().length() > 0)
                    {
                        fireEvaluateScript(eventKey, null);
                        e.consume();
                    }
                }
            }
        }
    }

    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}
    /**
     * Any click on the panel runs the click script. Both press and release check for the popup
     * trigger, because platforms differ in which of the two events is the trigger.
     */
    public void mouseClicked(MouseEvent e) { fireEvaluateScript(CLICK, null); }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) { maybeShowPopup(e); }
    public void mouseReleased(MouseEvent e) { maybeShowPopup(e); }

    /**
     * Shows the popup at the pointer position, relative to the component that received the event.
     */
    private void maybeShowPopup(MouseEvent e)
    {
        if (popup != null && e.isPopupTrigger())
            popup.show(e.getComponent(), e.getX(), e.getY());
    }

    protected void repaint_()         { jpanel.repaint(); }
    protected void select_()          { jpanel.requestFocus(); }

    /**
     * The queued object is taken by the background thread and passed to the background script as
     * "arg1". If start_ started no thread, nothing takes objects from this queue.
     */
    public void sendObjectToBackground(Object obj)
    { // talk to the thread from a scripted function
        sendQueue.add(obj);
    }

    public void setActivateScript(String script) { put(ACTIVATE, script); }
    protected void setBackColor_(Color value) { jpanel.setBackground(value); }
    public void setBackgroundScript(String script) { put(BACKGROUND, script); }

    /**
     * The inverse of getBorderStyle. The old code is read before the border is replaced so that
     * the change event reports it.
     */
    public final void setBorderStyle(int value)
    {
        BorderStyle.checkValid(value);
        int oldValue = getBorderStyle();
        switch (value)
        {
            case 0:
            {
                jpanel.setBorder(BorderFactory.createEmptyBorder());
                break;
            }
            case 1:
            {
                jpanel.setBorder(BorderFactory.createLineBorder(Color.black));
                break;
            }
            case 2:
            {
                jpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                break;
            }
            case 3:
            {
                jpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                break;
            }
        }
        firePropertyChange("borderStyle", oldValue, value);
    }

    /**
     * When formCategorical is null the value is dropped and no event is fired. setDescription
     * behaves the same way.
     */
    public void setCategory(String value)
    {
        if (formCategorical != null)
        {
            String oldValue = getCategory();
            formCategorical.setCategory(value);
            firePropertyChange("category", oldValue, value);
        }
    }

    /**
     * A null label is ignored. The popup is rebuilt only when it exists, so a running form shows
     * the new label at once, and a form that has not started picks it up when start builds the
     * popup. The F3 to F12 setters follow the same pattern.
     */
    public void setContextNameF2(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF2();
            contextNames[CONTEXT_F2] = value;
            firePropertyChange("contextNameF2", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF3(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF3();
            contextNames[CONTEXT_F3] = value;
            firePropertyChange("contextNameF3", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF4(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF4();
            contextNames[CONTEXT_F4] = value;
            firePropertyChange("contextNameF4", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF5(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF5();
            contextNames[CONTEXT_F5] = value;
            firePropertyChange("contextNameF5", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF6(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF6();
            contextNames[CONTEXT_F6] = value;
            firePropertyChange("contextNameF6", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF7(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF7();
            contextNames[CONTEXT_F7] = value;
            firePropertyChange("contextNameF7", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF8(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF8();
            contextNames[CONTEXT_F8] = value;
            firePropertyChange("contextNameF8", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF9(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF9();
            contextNames[CONTEXT_F9] = value;
            firePropertyChange("contextNameF9", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF11(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF11();
            contextNames[CONTEXT_F11] = value;
            firePropertyChange("contextNameF11", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setContextNameF12(String value)
    {
        if (value != null)
        {
            String oldValue = getContextNameF12();
            contextNames[CONTEXT_F12] = value;
            firePropertyChange("contextNameF12", oldValue, value);
            if (popup != null)
                buildPopup();
        }
    }

    public void setClickScript(String script) { put(CLICK, script); }

    /**
     * While started, the setting is applied to the nearest JDialog ancestor, or else to the
     * nearest JFrame: true gives HIDE_ON_CLOSE and false gives DO_NOTHING_ON_CLOSE. Before start
     * the value is only stored.
     */
    public void setCloseBox(boolean newVal)
    {
        boolean oldValue = getCloseBox();
        closeBox = newVal;
        if (started)
        {
            JDialog jd;
            JFrame jf;
            int closeType = (closeBox) ? JFrame.HIDE_ON_CLOSE : JFrame.DO_NOTHING_ON_CLOSE;
            if ((jd = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, jpanel)) != null)
                jd.setDefaultCloseOperation(closeType);
            else if ((jf = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, jpanel)) != null)
                jf.setDefaultCloseOperation(closeType);
        }
        firePropertyChange("closeBox", oldValue, newVal);
    }

    public void setCloseFormScript(String newVal) { put(CLOSE_FORM, newVal); }
    public void setDeactivateScript(String newVal) { put(DEACTIVATE, newVal); }

    public void setDescription(String value)
    {
        if (formCategorical != null)
        {
            String oldValue = getDescription();
            formCategorical.setDescription(value);
            firePropertyChange("description", oldValue, value);
        }
    }

    public void setDialog(boolean value) { dialog = value; }
    protected void setEmbeddedForm(EmbeddedForm value) { embeddedForm = value; }

    /**
     * Stores the requested state, but keeps the panel disabled under a disabled parent. Children
     * still receive the requested value. Example: with the parent disabled, setEnabled_(true)
     * leaves enabled true and the panel disabled.
     */
    protected void setEnabled_(boolean value)
    {
        enabled = value;

        // don't un-gray the children of a gray parent...
        if (isParentEnabled())
            jpanel.setEnabled(value);
        else
            jpanel.setEnabled(false);
        setChildrenEnabled(value);
    }

    /**
     * Unlike setEnabled_, enable and disable ignore the parent's state and leave the enabled field
     * unchanged.
     */
    protected void enable()
    {
        jpanel.setEnabled(true);
        setChildrenEnabled(true);
    }

    protected void disable()
    {
        jpanel.setEnabled(false);
        setChildrenEnabled(false);
    }

    public void setF11Script(String newVal) { put(F11, newVal); }
    public void setF12Script(String newVal) { put(F12, newVal); }
    public void setF2Script(String newVal) { put(F2, newVal); }
    public void setF3Script(String newVal) { put(F3, newVal); }
    public void setF4Script(String newVal) { put(F4, newVal); }
    public void setF5Script(String newVal) { put(F5, newVal); }
    public void setF6Script(String newVal) { put(F6, newVal); }
    public void setF7Script(String newVal) { put(F7, newVal); }
    public void setF8Script(String newVal) { put(F8, newVal); }
    public void setF9Script(String newVal) { put(F9, newVal); }

    /**
     * The value is validated, stored and announced. Nothing in this class applies it to the
     * layout.
     */
    public final void setFill(int value)
    {
        FillStyle.checkValid(value);
        int oldValue = getFill();
        fill = value;
        firePropertyChange("fill", oldValue, value);
    }

    protected void setFont_(Font value) { jpanel.setFont(value); }
    protected void setForeColor_(Color value) { jpanel.setForeground(value); }
    public void setFormCategorical(IFormCategorical value) { formCategorical = value; }
    public void setFunctionsScript(String value) { put(FUNCTIONS, value); }
    public void setInitFormScript(String value) { put(INIT_FORM, value); }

    public void setNotes(String value)
    {
        String oldValue = getNotes();
        notes = value;
        firePropertyChange("notes", oldValue, value);
    }

    /**
     * checkName may adjust the requested name first, and the method returns early when nothing
     * changes. The duplicate check runs only when the form already had a name, so the first naming
     * skips it. On a clash it throws IllegalArgumentException before anything is changed, and
     * formCategorical is kept in step on success.
     */
    public void setName(String name)
    {
        String newName = checkName(name);

        // Return if there is no change to be made.
        if (getName() == null && newName == null)
            return;
        else if (newName.equals(getName()))
            return;
        else if (getName() != null)
        { // make sure that we are not duping an existing name
            Iterator i = ServerImpl.getDefaultServer().getSiteCache().getFormCache().values().iterator();
            while (i.hasNext())
            {
                Object cached = i.next();
                if (cached instanceof DeAnzaForm)
                {
                    String n = ((DeAnzaForm) cached).getName();
                    // The reference inequality means a cached DeAnzaForm whose name is the very
                    // same String object does not count as a duplicate.
                    if (newName.equals(n) && newName != n)
                        throw new IllegalArgumentException("An object named " + newName + " already exists.");
                }
            }
        }
        super.setName(newName);
        if (formCategorical != null)
            formCategorical.setName(newName);
    }

    /**
     * A null value deletes the key. The value is stored before the notification goes out, so
     * listeners that call getProperty already see it.
     */
    public void setProperty(String key, Object value)
    {
        if (value != null)
        {
            Object oldObj = properties.get(key);
            properties.put(key, value);
            fireFormPropertyChange(key, value, oldObj);
        }
        else
        {
            deleteProperty(key);
        }
    }

    public void setRefresh(int value)
    {
        int oldValue = getRefresh();
        refresh = value;
        firePropertyChange("refresh", oldValue, value);
    }

    public void setResponse(Response response)  { this.response = response; }
    public void setResult(int result)   { this.result = result; }

    /**
     * Both values are replaced together. Embedded forms reach them through getParentContext and
     * getParentPackage.
     */
    public void setScriptState (Context context, pnuts.lang.Package pack)
    {
        formContext = context;
        formPackage = pack;
    }

    public void setServer(Server server) { this.server = (ServerImpl) server; }
    protected void setText_(String value) { text = value; }
    protected void setToolTipText_(String newValue) { jpanel.setToolTipText(newValue); }
    /**
     * The argument is ignored.
     */
    public void setTopLevel(boolean value) { }

    /**
     * After the superclass setup, a top-level form passes its font and text to the nearest JDialog
     * ancestor, or else the nearest JFrame, as the window's font and title. An embedded form
     * leaves the window alone.
     */
    protected void setupMessages()
    {
        super.setupMessages();
        // this labels its parent window using the saved text
        if (!isEmbedded())
        {
            JDialog jd;
            JFrame jf;
            if ((jd = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, jpanel)) != null) {
                jd.setFont(getFont());
                jd.setTitle(getText());
            }
            else if ((jf = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, jpanel)) != null) {
                jf.setFont(getFont());
                jf.setTitle(getText());
            }
        }
    }

    public void setUser1Script(String newValue) { put(USER1, newValue); }
    public void setUser2Script(String newValue) { put(USER2, newValue); }
    public void setUser3Script(String newValue) { put(USER3, newValue); }
    public void setUser4Script(String newValue) { put(USER4, newValue); }
    public void setUser5Script(String newValue) { put(USER5, newValue); }
    public void setUserChangedScript(String newValue) { put(USER_CHANGED, newValue); }
    protected void setVisible_(boolean value) { jpanel.setVisible(value); }

    /**
     * start_ runs before focus and popup setup. The popup is rebuilt on every call, even when
     * start_ returns early because the form is already started.
     */
    public void start(boolean isWeb) throws Exception
    {
        start_(isWeb);
        setInitialFocusedComponent();
        buildPopup();
    }

    /**
     * A top-level form becomes a focus cycle root and links its own tab order. An embedded form
     * relinks the top parent's order instead, so focus begins at the top form's first tab control.
     * If there is no tab list, the first CControl in the control list is selected.
     */
    public void setInitialFocusedComponent()
    {
        CControl focusComp = null;
        if (!isEmbedded()) // if this is a top-level form
        {
            // select the first focusable component on this form
            setFocusCycleRoot(true);
            focusComp = setFormTabOrder();
        }
        else
        {
            // select the first focusable component on the topmost parent
            focusComp = getEmbeddedForm().getTopParent().setFormTabOrder();
        }
        if (focusComp == null)
        {
            // find the first CControl and focus on it
            Iterator i;
            if (!isEmbedded())
                i = getAllControls().iterator();
            else
                i = getEmbeddedForm().getDsForm().getAllControls().iterator();
            while (i.hasNext())
            {
                Object userObj = i.next();
                if (userObj instanceof CComponent && userObj instanceof CControl)
                {
                    CComponent comp = (CComponent) userObj;
                    ((CControl) comp).select();
                    break;
                }
            }
        }
        else
        {
            focusComp.select();
        }
    }

    /**
     * The started flag makes this method run once. Every CControl gets setupMessages and, on the
     * desktop, this form as a key listener; that is how function keys pressed in any control reach
     * keyPressed. Children start recursively, each EmbeddedForm flagged with setFromFormEnv first.
     * The background thread is created after all children have started.
     */
    protected void start_(boolean isWeb) throws Exception
    {
        if (started)
            return;

        started = true;
        setWeb(isWeb);
        if (!isWeb)
            jpanel.addMouseListener(this);
        fireInitializeForm(this);
        Iterator i = getAllControls().iterator();

        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();

            // add a keyListener to all CControls and make sure they initialized properly
            if (comp instanceof CControl)
            {
                ((CControl) comp).setupMessages();
                if (!isWeb)
                    ((CControl) comp).addKeyListener(this);
            }

            // Don't start "this" and avoid infinite recursion
            if (!comp.equals(this))
            {
                if (comp instanceof EmbeddedForm)
                    ((EmbeddedForm) comp).setFromFormEnv(true);
                comp.start_(isWeb);

            }
        }
        String backgroundScript = getBackgroundScript();
        if (backgroundScript != null && backgroundScript.trim().length() > 0)
        {
            // The queue arguments cross over: the form's sendQueue becomes the thread's
            // receiveQueue and the form's receiveQueue its sendQueue, so objects sent by scripts
            // reach the thread and results come back. As a daemon, the thread does not keep the
            // JVM running.
            formBackgroundThread = new FormBackgroundThread(this, sendQueue, receiveQueue);
            formBackgroundThread.setDaemon(true);
            formBackgroundThread.start();
        }
    }

    /**
     * Links the focus order of this form's controls into a cycle following the tab list,
     * and returns the first control in that order, or null if there is none.
     */
    protected CControl setFormTabOrder()
    {
        CControl retval = null;
        Vector tabList = createTabList();
        if (tabList.size() == 0)
            return retval;

        retval = (CControl) tabList.get(0);

        CControl prevCont = null;
        CControl currCont = null;
        // Example with tab list A, B, C: the loop links A to B and B to C, and the closing step
        // links C back to A; A is returned. With a single control prevCont stays null, so no link
        // is made and that control is simply returned.
        if (tabList.size() > 1)
        { // we have more than one component to worry about
            prevCont = retval;
            for (int i = 1; i < tabList.size(); i++)
            {
                currCont = (CControl) tabList.get(i);
                if (currCont instanceof SmartEdit)
                { // a SmartEdit is entered through its own initial focus component
                    getFocusComponent(prevCont).setNextFocusableComponent(((SmartEdit) currCont).getInitialFocusComponent());
                }
                else if (prevCont instanceof SmartEdit)
                {
                    ((SmartEdit) prevCont).setNextFocusableComponent(getFocusComponent(currCont));
                }
                else {
                    getFocusComponent(prevCont).setNextFocusableComponent(getFocusComponent(currCont));
                }
                prevCont = currCont;
            }
        }
        // close the cycle: the last control in the chain leads back to the first
        if ((retval != null) && (prevCont != null))
        {
            if (prevCont instanceof SmartEdit)
            {
                ((SmartEdit) prevCont).setNextFocusableComponent(getFocusComponent(retval));
            }
            else
            {
                getFocusComponent(prevCont).setNextFocusableComponent(getFocusComponent(retval));
            }
        }
        return retval;
    }

    /**
     * Reruns setupMessages on every CControl so that their texts follow the current locale. Unlike
     * propagateLocale, it takes no locale argument.
     */
    public void localeSet()
    {
        // ask all CControls to set their messages for the new locale
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent z = (CComponent) i.next();

            if (z instanceof CControl)
                ((CControl) z).setupMessages();
        }
    }

    /**
     * The checks are independent ifs, so an object that is of several of these types receives each
     * matching call.
     */
    public void propagateLocale(Locale l)
    { // pass the new locale to the controls that keep locale-dependent state
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            Object obj = i.next();
            if (obj instanceof DateTimePicker)
                ((DateTimePicker) obj).propagateLocale(l);
            if (obj instanceof SmartEdit)
                ((SmartEdit) obj).propagateLocale(l);
            if (obj instanceof PropertyPaneControl)
                ((PropertyPaneControl) obj).propagateLocale(l);
            if (obj instanceof DsGrid)
                ((DsGrid) obj).propagateLocale(l);
        }
    }

    /**
     * The popup is dropped after stop_, so the next start builds it again from the scripts current
     * at that time.
     */
    public void stop()
    {
        stop_();
        popup = null;
    }

    /**
     * started is cleared first so that a later start_ runs in full. Each child is stopped and
     * loses this form as a key listener.
     */
    protected void stop_()
    {
        started = false;
        jpanel.removeMouseListener(this);
        Iterator i = getAllControls().iterator();
        while (i.hasNext())
        {
            CComponent comp = (CComponent) i.next();
            if (!comp.equals(this)) // only stop children, we are stopping ourselves here.
                comp.stop_();
            if (comp instanceof CControl)
                ((CControl) comp).removeKeyListener(this);
        }
        // The interrupt wakes the thread from take, which ends its loop. The calling thread then
        // waits 100 ms; if the background thread is still alive, it is halted with Thread.stop.
        if (formBackgroundThread != null) {
            formBackgroundThread.interrupt();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) { }
            if (formBackgroundThread.isAlive()) {
                formBackgroundThread.stop();
            }
        }
    }

    /**
     * Runs the owner's background script once for each object taken from its receiveQueue (the
     * form's send queue). Each non-null result goes onto its sendQueue (the form's receive queue).
     */
    public class FormBackgroundThread extends Thread
    {
        private Form owner;
        private LinkedBlockingQueue receiveQueue;
        private LinkedBlockingQueue sendQueue;
        private boolean cont;

        public FormBackgroundThread(Form owner, LinkedBlockingQueue receiveQueue, LinkedBlockingQueue sendQueue)
        {
            this.owner = owner;
            this.receiveQueue = receiveQueue;
            this.sendQueue = sendQueue;
            setName("Form Background Thread");
        }

        /**
         * The loop reads cont only after take returns, so a thread blocked in take keeps waiting
         * until an object arrives or the thread is interrupted.
         */
        protected void clearCont() { cont = false; }
        /**
         * Any exception from take, including the InterruptedException caused by stop_, ends the
         * loop. A ThreadStop ends it as well.
         */
        public void run()
        {
            Object obj = null;
            cont = true;
            while (cont)
            {
                try {
                    obj = receiveQueue.take();
                    runScript(obj);
                } catch (Exception e) {
                    cont = false;
                } catch (ThreadStop ts) {
                    cont = false;
                }
            }
        }

        /**
         * The object is passed to the script as "arg1". Script exceptions are swallowed and the
         * result is dropped, but the loop goes on. A ThreadStop ends the loop once this call
         * returns.
         */
        private void runScript(Object obj)
        {
            Object retVal = null;
            try {
                ScriptArgument[] args = new ScriptArgument[1];
                args[0] = new ScriptArgument("arg1", obj);
                retVal = owner.fireEvaluateScript(BACKGROUND, args);
            } catch (ThreadStop ts) {
                cont = false;
                retVal = null;
            } catch (Exception e) {
                retVal = null;
            }
            if (retVal != null)
                sendQueue.add(retVal);
        }
    }

    /**
     * Wraps the payload that the efEvent methods pass as "EventData"; scripts read it back through
     * getObject.
     */
    class EmbeddedFormEvent
    {
        private Object obj;
        public EmbeddedFormEvent(Object obj)
        {  this.obj = obj; }

        public Object getObject()
        { return obj; }
    }

    /**
     * A new child adopts the form's stored enabled flag, so children added to a disabled form
     * start disabled.
     */
    public void add(CComponent comp)
    {
        super.add(comp);
        setChildEnabled(comp, this.enabled);
    }

    /**
     * Applies the given CSS stylesheet to the form, propagating styles to popups
     * hosted from the form.
     *
     * @param stylesheet the CSS stylesheet to be applied to this form
     */
    public Response applyStylesheet(String stylesheet)
    {
        return applyStylesheet(stylesheet, true);
    }

    /**
     * Applies the given CSS stylesheet to the form.
     *
     * @param stylesheet the CSS stylesheet to be applied to this form
     * @param propagateToPopups whether styles should also be applied for hosted popups
     */
    public Response applyStylesheet(String stylesheet, boolean propagateToPopups)
    {
        // The propagation flag is set through a static call on ProductionCentreStyleUtility, not
        // on this form, before styling starts.
        ProductionCentreStyleUtility.setPropagateToPopups(propagateToPopups);
        // No exception escapes. A failure is logged to EventLog and added to the returned Response
        // as an Error with code "0022" and the exception text. A run without an exception returns
        // a Response with no error added.
        Response response = new Response();
        try {
            ProductionCentreStyleUtility.style(new StringReader(stylesheet), this);
        } catch (Exception e) {
            EventLog.logException(e, this, "applyStylesheet()");
            com.allevia.compatibility.client.Error error = new com.allevia.compatibility.client.Error("0022", new String[]{e.toString()}, server);
            response.addError(error);
        }
        return response;
    }

    /**
     * Reapplies the most-recently-used stylesheet to this form.
     *
     * @return the Response
     */
    public Response applyLastUsedStylesheet()
    {
        // Asks the utility to style the form without a new stylesheet, and reports failures the
        // same way as applyStylesheet. This method does not call setPropagateToPopups.
        Response response = new Response();
        try {
            ProductionCentreStyleUtility.style(this);
        } catch (Exception e) {
            EventLog.logException(e, this, "applyLastUsedStylesheet()");
            com.allevia.compatibility.client.Error error = new com.allevia.compatibility.client.Error("0022", new String[]{e.toString()}, server);
            response.addError(error);
        }
        return response;
    }

    public IFormCategorical getFormCategorical() { return formCategorical; }
}
