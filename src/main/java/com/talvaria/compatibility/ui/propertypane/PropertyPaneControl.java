package com.talvaria.compatibility.ui.propertypane;

import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.BeanBinder;
import com.allevia.plantops.property.editor.EditorSupport;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.talvaria.activity.IActivity;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;
import com.talvaria.validation.Validation;
import com.talvaria.validation.ValidationMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

/**
 * The PropertyPaneControl is a wrapper around the PropertySheetPanel from
 * L2FProd.
 * 
 * It binds a bean to the property sheet and uses the data dictionary for
 * default values, read-only flags and validation of the entered values.
 */
public class PropertyPaneControl extends CControl implements PropertyChangeListener {

    /** Name for the property changed script. */
    private final static String PROPERTY_CHANGED = "propertyChanged";

    /** Name for the beanSet changed script. */
    private final static String BEAN_SET = "beanSet";

    /** Specific events for the group object control. */
    private final static String[] events = new String[] { "formPropertyChanged", "globalPropertyChanged", BEAN_SET,
            PROPERTY_CHANGED, };

    /** Indicates if the properties should be sorted. */
    private boolean sorted;

    /** Indicates if the properties should be shown in categories. */
    private boolean showCategories;

    /** Indicates if the hint column should be visible. */
    private boolean showHint;

    /** The property sheet opject.. */
    private PropertySheetPanel propertySheetPanel;

    /** binder for properties */
    private BeanBinder beanBinder;

    private PropertyChangeListener propertyChangeListener;

    /** editable -> enabled / not editable -> disabled */
    private boolean enabled = true;

    /** editable */
    private boolean readOnly = false;

    private boolean showReadOnly = false;

    private boolean inActivity;

    private boolean useDataDictionary = true;

    private String alternativeBoundClassType;

    private Color backColorWarning = Color.yellow;

    private Color backColorError = Color.red;

    private int mandatoryErrorLevel = 1;

    private Object object;

    private Validation validation;

    private Hashtable origBackColorCache;

    /**
     * property (sheet) changed event is fired for that bean.
     */
    private Object rememberBean = null;

    /**
     * Create a text control.
     */
    public PropertyPaneControl() {

        propertySheetPanel = new PropertySheetPanel();

        // A fixed row height of 22 pixels for all rows.
        propertySheetPanel.getTable().setRowHeight(22);

        setPreferredSize(new Dimension(200, 300));

        resetCache();
    }

    /**
     * The focus control from within the scripts.
     * 
     * @return the focus state.
     */
    protected boolean focus_() {
        propertySheetPanel.requestFocus();
        return propertySheetPanel.hasFocus();
    }

    /**
     * Gets the enabled state of the control.
     * 
     * @return the property.
     */
    protected boolean getEnabled_() {
        return enabled;
    }

    /**
     * Gets the text control.
     * 
     * @return the text.
     */
    protected String getText_() {
        return propertySheetPanel.getName();
    }

    /**
     * Gets the focused state of the control.
     * 
     * @return yes if focused otherwise no.
     */
    protected boolean getFocused_() {
        return propertySheetPanel.hasFocus();
    }

    /**
     * Repaints the control.
     */
    protected void repaint_() {
        propertySheetPanel.repaint();
    }

    /**
     * Sets the control's focus.
     */
    protected void select_() {
        propertySheetPanel.requestFocus();
    }

    /**
     * Sets the background color.
     * 
     * @param value
     *            the color.
     */
    protected void setBackColor_(Color value) {
        propertySheetPanel.setBackground(value);
    }

    public void setTableBackColor(Color value) {
        propertySheetPanel.getTable().setBackground(value);
    }

    /**
     * Sets the control's enabled state.
     * 
     * @param value
     *            the property.
     */
    protected void setEnabled_(boolean value) {
        enabled = value;

        boolean newValue = false;
        // The stored flag keeps the requested value, but children are only enabled while the
        // parent is enabled.
        if (isParentEnabled()) {
            newValue = value;
        }
        setEnabled_2(newValue);
    }

    /**
     * Applies the method to the component and then every descendant; a failure on one component is
     * logged and the recursion continues.
     */
    private void invokeMethodRecursive(Component aComponent, Object[] args, Method toInvoke) {
        // Invoked on all components
        try {
            toInvoke.invoke(aComponent, args);
        } catch (Exception e) {
            EventLog.logException(e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)");
        }
        if (aComponent instanceof Container) {
            // recurse down
            Container aContainer = (Container) aComponent;
            for (int i = 0; i < aContainer.getComponents().length; i++) {
                invokeMethodRecursive(aContainer.getComponents()[i], args, toInvoke);
            }
        }
    }

    protected void disable() {
        setEnabled_2(false);
    }

    private void setEnabled_2(boolean newValue) {
        try {
            Method toInvoke = Component.class.getMethod("setEnabled", new Class[] { boolean.class });
            invokeMethodRecursive(propertySheetPanel, new Object[] { new Boolean(newValue) }, toInvoke);
        } catch (Exception e) {
            EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
        }
    }

    protected void enable() {
        setEnabled_2(true);
    }

    /**
     * Sets the font control.
     * 
     * @param value
     *            the property.
     */
    protected void setFont_(Font value) {

        propertySheetPanel.setFont(value);
        // Editor fonts are set from the panel font, so the panel font must be set first.
        setFontOnEditors();

        try {
            Method toInvoke = Component.class.getMethod("setFont", new Class[] { Font.class });
            invokeMethodRecursive(propertySheetPanel, new Object[] { value }, toInvoke);
        } catch (Exception e) {
            EventLog.logException(e, this, "setFont_(Font value)");
        }
    }

    /**
     * Sets the forecolor control.
     * 
     * @param value
     *            the property.
     */
    protected void setForeColor_(Color value) {
        propertySheetPanel.setForeground(value);

        try {
            Method toInvoke = Component.class.getMethod("setForeground", new Class[] { Color.class });
            invokeMethodRecursive(propertySheetPanel, new Object[] { value }, toInvoke);
        } catch (Exception e) {
            EventLog.logException(e, this, "setForeColor_(Color value)");
        }
    }

    /**
     * Sets the text control.
     * 
     * @param value
     *            the text.
     */
    protected void setText_(String value) {
        propertySheetPanel.setName(value);
    }

    /**
     * Sets the visible state of the control.
     * 
     * @param flag
     *            the property.
     */
    protected void setVisible_(boolean flag) {
        propertySheetPanel.setVisible(flag);
    }

    /**
     * Sets the control's tool tip.
     * 
     * @param value
     *            the text.
     */
    protected void setToolTipText_(String value) {
        propertySheetPanel.setToolTipText(value);
    }

    public String getBaseName() {
        return "propertyPane";
    }

    /**
     * Gets the property change panel object.
     * 
     * @return the object.
     */
    public Object getNativeComponent() {
        return propertySheetPanel;
    }

    /**
     * Gets the supported events.
     * 
     * @return the array of events.
     */
    public String[] getEvents() {
        return events;
    }

    /**
     * Start this control.
     * 
     * @param debug
     *            was debug.
     */
    protected void start_(boolean debug) throws Exception {
        super.setWeb(debug);
    }

    /**
     * Stops this control.
     */
    protected void stop_() {
    }

    /**
     * Binds the given bean to the property sheet. A null bean clears the
     * property sheet.
     */
    public void setObject(Object beanToBind) {
        this.inActivity = false;

        /**
         * Y : step: remove old stuff
         * 
         * <ol>
         * <li> bean binder : unbind --> remove values from property table
         * <li> property changed listener from last set object
         */
        // clear the cache of original back color values for the fields
        removeOrigBackColorCache();
        if (this.beanBinder != null) {
            this.beanBinder.unbind();
        }

        // The listener is removed from the previous bean the same way it was added: directly for
        // Keyed, otherwise reflectively.
        if (this.rememberBean != null) {
            if (this.rememberBean instanceof Keyed) {
                ((Keyed) this.rememberBean).removePropertyChangeListener(this);
            } else {
                removePropertyChangeListener();
            }

        }
        /**
         * -- end --
         */

        /**
         * Y : step: New beanBinder
         * 
         * <UL>
         * <LI> add bean property listener
         * <LI> to property sheet panel
         * <LI> bind bean to property sheet
         */
        if (beanToBind == null) {
            propertySheetPanel.setProperties(new Property[0]);
        } else {

            // Needs a top parent with a server; binding before the control is placed in a form
            // would fail here.
            ServerImpl server = getTopParent().getServer();

            /**
             * Y :add bean property listener
             */
            if (beanToBind instanceof Keyed) {
                ((Keyed) beanToBind).addPropertyChangeListener(this);
            } else {
                // add the listener reflectively if the bean offers the method
                try {
                    if (hasAddPropertyChangeListenerMethod(beanToBind)) {
                        Method method = beanToBind.getClass().getMethod("addPropertyChangeListener",
                                new Class[] { PropertyChangeListener.class });
                        method.invoke(beanToBind, new Object[] { this });
                    }

                } catch (Exception e) {
                    EventLog.logException(e, this, "setProeprtyObject; addPropertyChangeListener");
                }
            }

            if (beanToBind instanceof CComponent) {
                // For an IActivity the flag is overridden and is true only when no activity set
                // step exists.
                this.inActivity = ((CComponent) beanToBind).isInActivity();
                if (beanToBind instanceof IActivity) {
                    this.inActivity = ((IActivity) beanToBind).getActivitySetStep() == null;
                }
            }

            // The binder is created once on the first non-null bean and reused; unbind in later
            // calls relies on that.
            if (this.beanBinder == null) {
                this.beanBinder = new BeanBinder(propertySheetPanel, server);
            }
            if (this.propertyChangeListener == null) {
                // Created once and reused for every bean, so the same instance can be removed and
                // re-added around each bind.
                this.propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        Object source = evt.getSource();
                        // Sources that are not a Property are validated under an empty property
                        // name.
                        String propertyName = "";
                        if (source instanceof Property) {
                            propertyName = ((Property) source).getName();
                        }

                        int newState = validate(propertyName, evt.getNewValue());

                        // the script is only fired for valid values
                        if (newState == 0) {
                            fireEvaluateScript(PROPERTY_CHANGED, new ScriptArgument[] {
                                    new ScriptArgument("newValue", evt.getNewValue()),
                                    new ScriptArgument("oldValue", evt.getOldValue()),
                                    new ScriptArgument("propertyName", propertyName) });
                        }

                        setValidationOutput(propertyName, newState);

                    }
                };
            }
            this.rememberBean = beanToBind;

            bindObject(beanToBind, server);
        }
    }

    public void refresh() {
        this.setValidationOutput(null, -1);
    }

    /**
     * Sets the data dictionary default values on all properties that are still
     * empty or zero-initialized.
     */
    private void forceDefault(Object beanToBind, ExtendedBeanInfo ebi) {
        Property[] propertyArray = this.propertySheetPanel.getProperties();
        for (int i = 0; i < propertyArray.length; i++) {
            ExtendedPropertyDescriptor epd = ebi.getExtendedPropertyDescriptor(propertyArray[i].getName());
            Object propertyValue = propertyArray[i].getValue();

            // Only null or zero numeric values count as empty; for example an Integer 0 or a
            // Double 0.0 is replaced, while 5 or an empty string is kept.
            boolean couldSetValue = (beanToBind != null);
            // null is ok to override
            // 0-initialized numerics too
            couldSetValue = couldSetValue
                    && (propertyValue == null || (propertyValue instanceof Integer && propertyValue.toString()
                            .equalsIgnoreCase("0")) || (propertyValue instanceof Long && propertyValue.toString()
                            .equalsIgnoreCase("0")) || (propertyValue instanceof Float && propertyValue.toString()
                            .equalsIgnoreCase("0.0")) || (propertyValue instanceof Double && propertyValue.toString()
                            .equalsIgnoreCase("0.0")));
            // only properties with a data dictionary descriptor
            couldSetValue = couldSetValue && (epd instanceof ExtendedPropertyDescriptor);

            if (couldSetValue) {
                String defaultValue = epd.getDefaultValue();

                // another special case:
                // datadic sources default values as string -->
                // implicit MeasuredValue string
                if (propertyArray[i].getType().equals(MeasuredValue.class) && defaultValue != null) {
                    try {
                        MeasuredValue mval = new MeasuredValueFormat(ebi.getServer())
                                .parse(defaultValue);
                        propertyArray[i].setValue(mval);
                    } catch (Exception e) {
                        EventLog.logException(e, this, "MeasuredValue format is incorrect");
                    }

                } else {

                    propertyArray[i].setValue(defaultValue);
                }
            }
        }
    }

    /**
     * Called with a property name to repaint one row using the given state, or with null to
     * validate and repaint all rows.
     */
    private void setValidationOutput(String currentPropertyName, int newState) {
        /**
         * visualize iff
         * <ol>
         * <li> non read only-> only modify
         * <li> use UDA-> annoate with UDA
         */
        if (!getReadOnly() && isUseDataDictionary()) {
            // visual alert for mandatory checks on modify

            PropertySheetTable propertyPanelTable = this.propertySheetPanel.getTable();
            int rowCount = propertyPanelTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                // Column 0 holds the table model item; rows without a property, such as category
                // rows, are skipped.
                PropertySheetTableModel.Item module = (PropertySheetTableModel.Item) propertyPanelTable.getValueAt(i, 0);
                Property propertyObject = module.getProperty();
                if (propertyObject != null) {
                    String propertyName = propertyObject.getName();
                    if ((currentPropertyName == null || currentPropertyName.equalsIgnoreCase(propertyName))) {
                        int state = newState;
                        Object value = propertyObject.getValue();
                        if (currentPropertyName == null) {
                            // default/initial call for validation
                            state = validate(propertyName, value);
                        }
                        // take editor and get the text field from the cell
                        TableCellEditor cellEditor = propertyPanelTable.getCellEditor(i, 1);
                        if (cellEditor != null) {
                            // The editor component is expected to be a panel whose first child is
                            // the visible input; that child gets the colour.
                            JComponent jComp = (JComponent) cellEditor.getTableCellEditorComponent(propertyPanelTable,
                                    value, true, i, 1);

                            if (jComp != null && jComp instanceof JPanel) {
                                JComponent editorComp = (JComponent) jComp.getComponent(0);
                                if (editorComp != null) {
                                    setVisualFeedBack(editorComp, state);
                                }

                            }

                        }

                    }

                }

            }

        }
    }

    private int validate(String propertyName, Object propertyValue) {
        return this.validation.validate(propertyName, propertyValue);
    }

    /**
     * Gets the sorted property value.
     * 
     * @return the property value.
     */
    public boolean getSorted() {
        return sorted;
    }

    /**
     * Sets the sorted property value.
     * 
     * @param sorted
     *            the property value.
     */
    public void setSorted(boolean sorted) {
        boolean oldValue = this.sorted;
        this.sorted = sorted;

        propertySheetPanel.setSorting(sorted);

        firePropertyChange("sorted", oldValue, sorted);
    }

    /**
     * Gets the categorized property value.
     * 
     * @return the property value.
     */
    public boolean getShowCategories() {
        return showCategories;
    }

    /**
     * Sets the categorized property value.
     * 
     * @param showCategories
     *            the property value.
     */
    public void setShowCategories(boolean showCategories) {
        boolean oldValue = this.showCategories;
        this.showCategories = showCategories;

        if (showCategories) {
            propertySheetPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
        } else {
            propertySheetPanel.setMode(PropertySheetPanel.VIEW_AS_FLAT_LIST);
        }

        firePropertyChange("showCategories", oldValue, showCategories);
    }

    /**
     * Gets the show hint property value.
     * 
     * @return the property value.
     */
    public boolean getShowHint() {
        return showHint;
    }

    /**
     * Sets the show hint property value.
     * 
     * @param showHint
     *            the property value.
     */
    public void setShowHint(boolean showHint) {
        boolean oldValue = this.showHint;
        this.showHint = showHint;

        propertySheetPanel.setDescriptionVisible(showHint);

        firePropertyChange("showHint", oldValue, showHint);
    }

    /**
     * Gets the <code>propertyChanged</code> event property value.
     * 
     * @return the property value.
     */
    public String getPropertyChangedScript() {
        return retrieve(PROPERTY_CHANGED);
    }

    /**
     * Sets the <code>propertyChanged</code> event property value.
     * 
     * @param propertyChanged
     *            the property value.
     */
    public void setPropertyChangedScript(String propertyChanged) {
        put(PROPERTY_CHANGED, propertyChanged);
    }

    /**
     * Gets the <code>beanSet</code> event property value.
     * 
     * @return the property value.
     */
    public String getBeanSetScript() {
        return retrieve(BEAN_SET);
    }

    /**
     * Sets the <code>beanSet</code> event property value.
     * 
     * @param beanSet
     *            the property value.
     */
    public void setBeanSetScript(String beanSet) {
        put(BEAN_SET, beanSet);
    }

    /**
     * Gets the <code>readOnly</code> property value.
     * 
     * @return the property value.
     */
    public boolean getReadOnly() {
        return readOnly;
    }

    /**
     * Sets the <code>readOnly</code> property value. A change rebinds the
     * current bean.
     * 
     * @param readOnly
     *            the property value.
     */
    public void setReadOnly(boolean readOnly) {
        boolean oldValue = this.readOnly;
        this.readOnly = readOnly;

        // Rebinding applies the new read-only flag to the editors; it needs a top parent and a
        // previously bound bean.
        if (oldValue != readOnly && this.getTopParent() != null && this.rememberBean != null) {
            ServerImpl server = getTopParent().getServer();
            bindObject(this.rememberBean, server);
        }

        firePropertyChange("readOnly", oldValue, readOnly);
    }

    public boolean getShowReadOnly() {
        return showReadOnly;
    }

    public void setShowReadOnly(boolean parameter) {
        boolean oldValue = this.showReadOnly;
        this.showReadOnly = parameter;
        firePropertyChange("showReadOnly", oldValue, parameter);
    }

    public void setBackColorWarning(Color parameter) {
        Color oldValue = this.getBackColorWarning();
        this.backColorWarning = parameter;
        // (propertyName, Object oldValue, Object newValue)
        firePropertyChange("backColorWarning", oldValue, parameter);
    }

    /**
     * Gets the back color used for warnings.
     */
    public Color getBackColorWarning() {
        return this.backColorWarning;
    }

    public void setBackColorError(Color parameter) {
        Color oldValue = this.getBackColorError();
        this.backColorError = parameter;
        // (propertyName, Object oldValue, Object newValue)
        firePropertyChange("backColorError", oldValue, parameter);
    }

    /**
     * Gets the back color used for errors.
     */
    public Color getBackColorError() {
        return this.backColorError;
    }

    public void setMandatoryErrorLevel(int parameter) {
        int oldValue = this.getMandatoryErrorLevel();
        this.mandatoryErrorLevel = parameter;
        // (propertyName, Object oldValue, Object newValue)
        firePropertyChange("mandatoryErrorLevel", oldValue, parameter);
    }

    /**
     * Gets the severity that counts as a mandatory error.
     */
    public int getMandatoryErrorLevel() {
        return this.mandatoryErrorLevel;
    }

    public int getValidationResult() {
        int result = 0;

        // Levels -1 and 0 always give 0; otherwise the level is returned if any validation message
        // has exactly that severity.
        if (this.getMandatoryErrorLevel() != -1) {
            if (this.getMandatoryErrorLevel() != 0) {
                // Requires a prior bind, since validation stays null until then.
                if (!this.validation.getValidationMessagesHash().isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) this.validation.getValidationMessagesHash().entrySet()) {
                        if (((ValidationMessage) entry.getValue()).getSeverity() == this.getMandatoryErrorLevel()) {
                            result = this.getMandatoryErrorLevel();
                            return result;
                        }
                    }

                }
            }
        }
        return result;
    }

    public Validation getValidation() {
        return this.validation;
    }

    public void setUseDataDictionary(boolean parameter) {
        boolean oldValue = this.isUseDataDictionary();
        this.useDataDictionary = parameter;
        // (propertyName, Object oldValue, Object newValue)
        firePropertyChange("useDataDictionary", oldValue, parameter);
    }

    /**
     * Gets whether the data dictionary is used.
     */
    public boolean isUseDataDictionary() {
        return this.useDataDictionary;
    }

    public void setAlternativeBoundClassType(String parameter) {
        // A null value is ignored and keeps the current type.
        if (parameter == null)
            return;
        if (parameter.trim().equals("")) {
            String oldValue = this.getAlternativeBoundClassType();
            this.alternativeBoundClassType = "";
            firePropertyChange("alternativeBoundClassType", oldValue, parameter);
        } else {

            try {
                // The name is stored only if the class loads; on failure the old value stays and
                // an error is logged.
                Class.forName(parameter);
                String oldValue = this.getAlternativeBoundClassType();
                this.alternativeBoundClassType = parameter;
                if (parameter != null && oldValue != null && !parameter.equals(oldValue)) {
                }
                firePropertyChange("alternativeBoundClassType", oldValue, parameter);
            } // try/catch
            catch (java.lang.ClassNotFoundException e) {
                com.allevia.core.eventlog.EventLog.writeError("the class '" + parameter
                        + "' can not be found. check spelling");
            }

        }
    }

    public String getAlternativeBoundClassType() {
        return this.alternativeBoundClassType;
    }

    /**
     * Restores every cached editor to its original background before starting an empty cache.
     */
    private void resetCache() {
        if (origBackColorCache != null) {
            Enumeration enum1 = origBackColorCache.keys();

            while (enum1.hasMoreElements()) {
                JComponent obj = (JComponent) enum1.nextElement();

                obj.setBackground((Color) origBackColorCache.get(obj));
            }

        }
        origBackColorCache = new Hashtable();

    }

    /****************************************************************************************
     * This method handles the visual feedback on the property table. It
     * distingushes between <b> the two general mandatory states * warning * and *
     * error * </b> <br>
     * in mode = none the value is an allowed one -> the original back color is
     * restored. <br>
     * In the other cases ( = warning; error) we have to show visually, that this
     * value is not allowed. <br>
     * This results in a changed back color.
     * 
     * @param jComp
     *            the current JComponent ( editorComp) of the TableCellEditor
     * @param mode
     *            the current MandatoryState ( = warning; error; none )
     ****************************************************************************************/
    private void setVisualFeedBack(JComponent jComp, int mode) {
        // The first colour seen for an editor is cached as its original, so it must be recorded
        // before any warning or error colour is applied.
        if (!origBackColorCache.containsKey(jComp)) {
            origBackColorCache.put(jComp, jComp.getBackground());
        }

        // Mode 0 restores the original, 1 uses the warning colour, 2 the error colour; other
        // values leave the colour as it is.
        switch (mode) {
        case 0:
            // set orig backcolor value
            jComp.setBackground((Color) (origBackColorCache.get(jComp)));
            break; // no special back color for this value

        case 1:
            // set warning bkgd color
            jComp.setBackground(backColorWarning);
            break;

        case 2:
            // set error bkgd color
            jComp.setBackground(backColorError);
            break;

        default:
            break;
        } // end switch
    } // end method

    /**********************************************************************
     * Binds the bean to the property pane. If it is the bean already bound,
     * only the values of the property sheet and its editors are refreshed.
     * 
     * @param beanToBind
     *            Object is that bean wich should be bound.
     **********************************************************************/
    public void setBeanOfPropertyPane(Object beanToBind)
    {

        // A null bean always goes through setObject, which clears the sheet; the same bean (by
        // equals) only refreshes values and editors without rebinding or re-registering listeners.
        if (beanToBind == null || !beanToBind.equals(this.rememberBean)) {
            this.setObject(beanToBind);
            // setObject already stores the bean when it is non-null; this also records null so the
            // next non-null bean is treated as new.
            this.rememberBean = beanToBind;
        } else {

            Class beanClass = beanToBind.getClass();

            ExtendedBeanInfo ebi = ((ExtendedBeanInfo) ExtendedBeanInfoFactory.
                    getInstance(getTopParent().getServer()).getBeanInfo(beanClass));

            Object udaBean = ebi.buildUdaBean(beanToBind);

            PropertySheetPanel propertySheet = (PropertySheetPanel) (Object) getJComponent();

            // just move the new values from the extended beans to the next
            // properties
            propertySheet.readFromObject(udaBean);

            /**
             * the editors hold the values too, so we have to reinit them.
             */
            PropertyEditorRegistry editorRegistry = (PropertyEditorRegistry) propertySheet.getEditorFactory();

            /** Iterate over all the properties. */
            Property[] properties = propertySheet.getProperties();
            // Editors keep their own copy of the value, so after readFromObject each
            // PropertyEditorSupport editor is given the new property value or it would show the
            // stale one.
            for (int i = 0; i < properties.length; i++) {

                Property property = properties[i];

                PropertyEditor bsEmpty = editorRegistry.getEditor(property);
                if (null != bsEmpty) {

                    if (bsEmpty instanceof PropertyEditorSupport) {
                        PropertyEditorSupport psNewData = (PropertyEditorSupport) bsEmpty;
                        psNewData.setValue(property.getValue());
                    } // end if
                } // end if
            } // end for
        } // end else
    } // end method

    /**********************************************************************
     * Binds the bean to the property sheet, using the alternative bound class
     * type if one is set.
     * 
     * @param beanToBind
     *            Object is that bean wich should be bound.
     **********************************************************************/
    private void bindObject(Object beanToBind, ServerImpl server) {
        Class beanClass = null;
        String beanTypeName = this.getAlternativeBoundClassType();
        // An empty alternative type means the runtime class of the bean is used.
        if (beanTypeName != null && (!beanTypeName.equals(""))) {
            try {
                beanClass = java.lang.Class.forName(beanTypeName);
            }
            catch (ClassNotFoundException e) {
                EventLog.logException(e, this, "Class.forName(" + beanTypeName + ")");
            }

        }
        // ... else use the runtime class of the bean
        else {
            beanClass = beanToBind.getClass();
        }
        // If the alternative class cannot be loaded or the bean is not an instance of it, nothing
        // is bound and the previous sheet contents and validation stay.
        boolean canTreat = beanClass != null && beanClass.isInstance(beanToBind);
        if (canTreat) {
            /**
             * Y : technical removal of bean property changed listener
             */
            propertySheetPanel.removePropertySheetChangeListener(propertyChangeListener);

            ExtendedBeanInfo ebi = ((ExtendedBeanInfo) ExtendedBeanInfoFactory.
                    getInstance(server).getBeanInfo(beanClass));

            Object udaBean = ebi.buildUdaBean(beanToBind);

            /**
             * Y : bean property table binding to property table
             * 
             * <UL>
             * <LI> using a special binder "beanBinder"
             * <LI> readonly flags are taken into account + specific
             * activity awareness
             * </UL>
             */
            this.beanBinder.bind(udaBean, ebi, false,
            this.getReadOnly(), this.getShowReadOnly(), this.inActivity);

            /**
             * Sets the font of the editors.
             */
            setFontOnEditors();
            // if UseDataDictionary and client (forceDefault) then
            // get default value from DataDictionary and fill properties for
            // user
            // (works only for new clients)
            if (this.isUseDataDictionary() && beanToBind instanceof AbstractClient
                    && ((AbstractClient) beanToBind).isNew()) {

                // set values to the bean
                this.forceDefault(beanToBind, ebi);
                // set values on the ui
                this.beanBinder.bind(udaBean, ebi, false, this.getReadOnly(), this.getShowReadOnly(), this.inActivity);
                // set values to the bean
                this.forceDefault(beanToBind, ebi);

            }

            // The beanSet script runs before the sheet listener is re-added and before validation
            // is rebuilt, so edits made by that script are not validated through the listener.
            fireEvaluateScript(BEAN_SET, new ScriptArgument[] { new ScriptArgument("bean", beanToBind), });
            /**
             * Y : new binding into the property table with bean binder. now
             * :reassign events again
             */

            this.propertySheetPanel.addPropertySheetChangeListener(this.propertyChangeListener);

            // Y: init the result flag and modify the visualization
            this.validation = new Validation(beanToBind, getTopParent().getServer(), ebi,
                    getMandatoryErrorLevel());
            // Passing a null name revalidates every row and repaints all editor backgrounds.
            this.refresh();
        }

    } // end method

    /**
     * Sets the font of the editors.
     */
    private void setFontOnEditors() {
        PropertySheetPanel propertySheet = (PropertySheetPanel) (Object) getJComponent();

        PropertyEditorRegistry editorRegistry = (PropertyEditorRegistry) propertySheet.getEditorFactory();

        Property[] properties = propertySheet.getProperties();
        for (int i = 0; i < properties.length; i++) {

            Property property = properties[i];
            PropertyEditor bsEmpty = editorRegistry.getEditor(property);
            if (null != bsEmpty) {

                if (bsEmpty instanceof EditorSupport) {
                    ((EditorSupport) bsEmpty).setFont(propertySheetPanel.getFont());
                } // end if
            } // end if
        }
    }

    /**
     * property change listener -> just call setBeanOfProperyPane that's
     * essentially what this listener do.
     * 
     * @param evt
     *            PropertyChangeEvents -- define source of event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change on the bound bean arrives here with the bean as source, so an equal
        // source refreshes the sheet in place instead of rebinding it.
        setBeanOfPropertyPane(evt.getSource());
    } // end method

    private boolean hasAddPropertyChangeListenerMethod(Object aObject) {
        boolean result = false;
        Method[] availableMethods = aObject.getClass().getMethods();
        for (int i = 0; i < availableMethods.length; i++) {
            // The name match ignores case and parameters, so getMethod for the exact signature may
            // still throw; the caller logs that.
            if (availableMethods[i].getName().equalsIgnoreCase("addPropertyChangeListener")) {
                return true;
            }

        }
        return result;
    }

    private boolean hasRemovePropertyChangeListenerMethod(Object aObject) {
        boolean result = false;
        Method[] availableMethods = aObject.getClass().getMethods();
        for (int i = 0; i < availableMethods.length; i++) {
            if (availableMethods[i].getName().equalsIgnoreCase("removePropertyChangeListener")) {
                return true;
            }

        }
        return result;
    }

    /**
     * Passes the locale on to all editors of the property pane.
     */
    public void propagateLocale(Locale locale) {
        if (locale != null) {
            PropertySheetPanel propertySheet = (PropertySheetPanel) (Object) getJComponent();
            PropertyEditorRegistry editorRegistry = (PropertyEditorRegistry) propertySheet.getEditorFactory();
            Property[] properties = propertySheet.getProperties();

            for (int i = 0; i < properties.length; i++) {
                Property property = properties[i];
                PropertyEditor bsEmpty = editorRegistry.getEditor(property);

                if (null != bsEmpty) {
                    if (bsEmpty instanceof EditorSupport) {
                        ((EditorSupport) bsEmpty).setLocale(locale);
                    }
                }
            }
        }
    }

    private void removePropertyChangeListener() {
        try {
            if (hasRemovePropertyChangeListenerMethod(this.rememberBean)) {
                Method method = this.rememberBean.getClass().getMethod("removePropertyChangeListener",
                        new Class[] { PropertyChangeListener.class });
                method.invoke(this.rememberBean, new Object[] { this });
            }

        } catch (Exception e) {
            EventLog.logException(e, this, "removePropertyChangeListener");
        }

    }

    /**
     * Only clears the cache without restoring colours, unlike resetCache.
     */
    private void removeOrigBackColorCache() {
        if (origBackColorCache != null) {
            origBackColorCache.clear();
        }
    }

}
