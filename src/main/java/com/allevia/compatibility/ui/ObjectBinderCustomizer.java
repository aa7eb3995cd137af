/*
 * Swing panel that edits an ObjectBinder's list of control bindings. The left side lists eligible
 * controls from the binder's form as a check box list. The right side offers a combo of the bound
 * class's properties and an argument field. setObject must run first: it loads the bound class,
 * sorts its readable properties into four groups by return type, and builds one row per control,
 * pre-checked when a binding exists. Selecting a row fills the combo with the group that matches
 * the control kind. Edits to the check state, property or argument are written into that row's
 * ObjectBinding, and while the row is checked the binder's whole bindings array is rebuilt from
 * all checked rows.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.IBoundObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.JCheckBoxList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A property customizer for the ObjectBinder class.
 */
public class ObjectBinderCustomizer extends JPanel  implements Customizer
{
    /**
     * Created in setObject and null before then; argumentChanged, checkChanged and
     * propertySelected read its selected row without checking for null.
     */
    private JCheckBoxList checkBoxList;
    private Box argBox;
    /**
     * Binding currently shown on the right; itemSelected compares against it to skip reloading
     * when the same row is selected again.
     */
    private ObjectBinding currentBinding = null;
    private Box propertyBox;
    /**
     * True while setObject or itemSelected fill widgets in code, so the listeners ignore the
     * events those changes fire and write nothing back into the binding.
     */
    private boolean loading = false;
    private Box rightBox;
    private JTextField propertyArg;
    private JComboBox propertyCombo;
    private ObjectBinder binder;
    private JPanel leftPanel;
    /**
     * Backs propertyCombo; itemSelected empties it and refills it with one property group per
     * selected binding.
     */
    private DefaultComboBoxModel model;
    /**
     * The four property groups filled by setupProperties; itemSelected shows one of them depending
     * on the kind of the selected control.
     */
    private ArrayList timeProperties;
    private ArrayList simpleProperties;
    private ArrayList collectionProperties;
    private ArrayList keyedProperties;

    /**
     * Pairs a property name with the parameter count of its read method; toString returns the
     * name, so the combo displays it and sortList orders by it.
     */
    class PropertyInfo
    {
        private int numArgs;
        private String propertyName;

        public PropertyInfo(String name, int numArgs)
        {
            propertyName = name;
            this.numArgs = numArgs;
        }

        public int getNumArgs() {
            return numArgs;
        }

        public String getPropertyName() {
            return propertyName;
        }

        /**
         * Drives whether the argument field is enabled: a getter taking one parameter gives
         * numArgs 1, so the field is enabled.
         */
        public boolean hasArgs() {
            return (numArgs > 0);
        }

        public String toString()
        {
            return propertyName;
        }
    }

    /**
     * Used for testing.
     *
     * @param args
     */
    public static void main(String[] args)
    {
        // Test harness: builds a form with one control of each supported kind plus a second
        // binder, then shows the customizer for the first binder; closing the window exits the
        // JVM.
        JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                ((JFrame) e.getSource()).dispose();
                System.exit(0);
            }
        });

        ObjectBinderCustomizer customizer = new ObjectBinderCustomizer();

        Form f = new Form();
        f.setName("form1");

        ObjectBinder binder = new ObjectBinder();
        binder.setName("myObjectBinder");
        binder.setBoundClassType(IBoundObject.UNIT_CLASS);
        f.add(binder);

        FlatLabel flatLabel = new FlatLabel();
        flatLabel.setName("flatLabel1");
        f.add(flatLabel);

        ComboBox combo = new ComboBox();
        combo.setName("comboBox1");
        f.add(combo);

        ListBox listBox = new ListBox();
        listBox.setName("listBox1");
        f.add(listBox);

        DateTimePicker dateTimePicker = new DateTimePicker();
        dateTimePicker.setName("dateTimePicker1");
        f.add(dateTimePicker);

        DsGrid dsGrid = new DsGrid();
        dsGrid.setName("dsGrid1");
        f.add(dsGrid);

        ObjectBinder binder2 = new ObjectBinder();
        binder2.setName("objectBinder1");
        f.add(binder2);

        // Called after every control is added, because setObject reads the form's controls at this
        // moment and builds the list once.
        customizer.setObject(binder);

        frame.getContentPane().add(customizer);
        frame.pack();
        frame.show();
    }

    /**
     * The constructor.
     */
    public ObjectBinderCustomizer()
    {
        // The groups exist before setupProperties runs, which appends to them.
        simpleProperties = new ArrayList();
        collectionProperties = new ArrayList();
        timeProperties = new ArrayList();
        keyedProperties = new ArrayList();

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        rightBox = new Box(BoxLayout.Y_AXIS);

        Box internalBox = new Box(BoxLayout.Y_AXIS);
        internalBox.setAlignmentY(Component.CENTER_ALIGNMENT);

        Dimension comboSize = new Dimension(250, 25);
        Dimension labelSize = new Dimension(120, 25);
        Dimension maxSize = new Dimension(250, 25);

        propertyBox = new Box(BoxLayout.X_AXIS);

        JLabel propertyLabel = new JLabel("Property Name");
        propertyLabel.setPreferredSize(labelSize);
        propertyLabel.setHorizontalAlignment(JLabel.RIGHT);

        model = new DefaultComboBoxModel();

        propertyCombo = new JComboBox(model);
        propertyCombo.setPreferredSize(comboSize);
        propertyCombo.setMaximumSize(maxSize);
        propertyCombo.setBackground(Color.white);
        propertyCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                propertySelected();
            }
        });

        propertyBox.add(propertyLabel);
        propertyBox.add(Box.createHorizontalStrut(5));
        propertyBox.add(propertyCombo);
        propertyBox.add(Box.createHorizontalStrut(5));

        argBox = new Box(BoxLayout.X_AXIS);

        JLabel argLabel = new JLabel("Property Argument");
        argLabel.setPreferredSize(labelSize);
        argLabel.setHorizontalAlignment(JLabel.RIGHT);

        propertyArg = new JTextField();
        propertyArg.setPreferredSize(comboSize);
        propertyArg.setMaximumSize(maxSize);
        // The field starts disabled, so the following setPropertyArg paints it light gray.
        propertyArg.setEnabled(false);
        setPropertyArg(false);

        // Every text change fires argumentChanged, including setText calls from code; those made
        // while loading is true are ignored there.
        propertyArg.getDocument().addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent arg0)
            {
                argumentChanged();
            }

            public void insertUpdate(DocumentEvent arg0)
            {
                argumentChanged();
            }

            public void removeUpdate(DocumentEvent arg0)
            {
                argumentChanged();
            }
        });

        argBox.add(argLabel);
        argBox.add(Box.createHorizontalStrut(5));
        argBox.add(propertyArg);
        argBox.add(Box.createHorizontalStrut(5));

        // Glue above and below the two rows centers them vertically in the right box.
        internalBox.add(Box.createVerticalGlue());

        internalBox.add(propertyBox);
        internalBox.add(argBox);

        internalBox.add(Box.createVerticalGlue());

        rightBox.add(internalBox);
        rightBox.setPreferredSize(new Dimension(350, 300));

        // Holds only the heading label until setObject adds the scroll pane with the check box
        // list in CENTER.
        leftPanel = new JPanel(new BorderLayout());
        JLabel label = new JLabel("Components");
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setBorder(BorderFactory.createEtchedBorder());
        leftPanel.add(label, BorderLayout.NORTH);
        leftPanel.setPreferredSize(new Dimension(350, 300));

        add(leftPanel);
        add(Box.createHorizontalStrut(10));
        add(rightBox);

        setPreferredSize(new Dimension(700, 300));
    }

    /**
     * Called when the property argument changes.
     */
    private void argumentChanged()
    {
        // Copies the text into the current binding on each keystroke, but updates the binder only
        // if the selected row is checked; an unchecked row keeps the argument and applies it once
        // checked.
        if (loading == false)
        {
            // Column 0 of a row holds its Boolean check state.
            Boolean obj = (Boolean) checkBoxList.getValueAt(
                    checkBoxList.getSelectedRow(), 0);

            currentBinding.setPropertyArgument(propertyArg.getText());

            if (obj.booleanValue() == true)
                setBindings();
        }
    }

    /**
     * Called when a check box state changes.
     */
    private void checkChanged()
    {
        // Runs on every table model change, check toggles included. Checking a row with no
        // property chosen selects the first property instead, and that selection fires
        // propertySelected, which stores the name and, since the row is checked, calls
        // setBindings. With an empty combo nothing is applied. Unchecking always reapplies, which
        // drops that binding from the binder's array.
        if (loading == false)
        {
            Boolean obj = (Boolean) checkBoxList.getValueAt(
                    checkBoxList.getSelectedRow(), 0);

            if (obj.booleanValue() == true)
            {
                if (propertyCombo.getSelectedItem() == null) {
                    if (propertyCombo.getItemCount() > 0)
                       propertyCombo.setSelectedIndex(0);
                } else
                   setBindings();
            }
            else
                setBindings();
        }
    }

    /**
     * Loads a class through the class loader of the client classes.
     *
     * @param name
     * @return
     * @exception ClassNotFoundException
     */
    private Class classForName(String name) throws ClassNotFoundException
    {
        // Resolves names through the class loader that loaded Keyed rather than through this
        // class's own loader.
        return Keyed.class.getClassLoader().loadClass(name);
    }

    /**
     * Find an existing object binding.
     *
     * @param control
     * @param bindings
     * @return
     */
    private ObjectBinding findBinding(CComponent control, ObjectBinding[] bindings)
    {
        // Linear scan where both control name and base type must match; the first match wins and
        // null means the control has no binding yet.
        ObjectBinding result = null;
        String name = control.getName();
        String type = control.getBaseName();

        for(int i = 0; i < bindings.length; i++)
        {
            if (name.equals(bindings[i].getControlName()) &&
                    type.equals(bindings[i].getControlType()))
            {
                result = bindings[i];
                break;
            }
        }

        return result;
    }

    /**
     * Is this object of a valid base type for binding.
     *
     * @param control
     * @return
     */
    private boolean isValidType(CComponent control)
    {
        boolean valid = false;

        // The binder being customized is excluded so it cannot list itself; other ObjectBinders,
        // such as binder2 in main, are allowed.
        if (control != null && control.equals(binder) == false)
        {
            if (control instanceof Edit ||
                    control instanceof FlatLabel ||
                    control instanceof ComboBox ||
                    control instanceof ListBox ||
                    control instanceof DateTimePicker ||
                    control instanceof DsGrid ||
                    control instanceof ObjectBinder ||
                    control instanceof HTMLControl)
            {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Called when the selected item in the object control check box list changes.
     */
    private void itemSelected()
    {
        // Set so that emptying the model, setSelectedItem and setText below do not fire
        // propertySelected or argumentChanged into the binding.
        loading = true;

        ObjectBinding binding = (ObjectBinding) checkBoxList.getSelectedValue();
        PropertyInfo selectedItem = null;

        // No selection clears and disables the right side.
        if (binding == null)
        {
            currentBinding = null;
            model.removeAllElements();
            propertyArg.setText("");
            propertyCombo.setEnabled(false);
            propertyArg.setEnabled(false);
            setPropertyArg(false);
        } else if (binding.equals(currentBinding) == false)
        {
            // Reselecting the same binding skips this block, so the combo keeps its list and
            // current selection.
            currentBinding = binding;

            CComponent component = currentBinding.getComponent();
            ArrayList properties = null;

            // The branches cover the same eight kinds isValidType admits: text-like controls get
            // simple properties, list-like controls get collections, DateTimePicker gets time
            // properties and ObjectBinder gets Keyed properties.
            if (component instanceof Edit ||
                component instanceof FlatLabel ||
                component instanceof HTMLControl)
            {
                properties = simpleProperties;
            } else if (component instanceof ListBox ||
                       component instanceof ComboBox ||
                       component instanceof DsGrid)
            {
                properties = collectionProperties;
            } else if (component instanceof DateTimePicker)
            {
                properties = timeProperties;
            } else if (component instanceof ObjectBinder)
            {
                properties = keyedProperties;
            }

            model.removeAllElements();

            for(int i = 0; i < properties.size(); i++)
                model.addElement(properties.get(i));

            propertyCombo.setEnabled(true);

            // Finds the stored property name in the group; a null or unknown name leaves
            // selectedItem null, so the combo shows no selection and the argument field stays
            // disabled.
            for(int i = 0; i < properties.size(); i++)
            {
                PropertyInfo info = (PropertyInfo) properties.get(i);

                if (info.getPropertyName().equals(currentBinding.getPropertyName()))
                {
                    selectedItem = info;
                    break;
                }
            }

            propertyCombo.setSelectedItem(selectedItem);
            propertyArg.setText(currentBinding.getPropertyArgument());

            if (selectedItem != null)
                propertyArg.setEnabled(selectedItem.hasArgs());
            else
                propertyArg.setEnabled(false);

            // Only recolors the argument field; passing false avoids taking focus while loading.
            setPropertyArg(false);
        }

        // Cleared before the fallback selection below so that choosing index 0 runs
        // propertySelected and stores that property in the binding.
        loading = false;

        // This also runs when the same binding is selected again, and then keeps the combo's
        // current selection. If the combo has no selection, the first property is chosen.
        if (propertyCombo.getSelectedItem() == null && propertyCombo.getItemCount() > 0)
            propertyCombo.setSelectedIndex(0);
    }

    /**
     * Does a method for the specified property exists.
     *
     * @param objectClass
     * @param propertyName
     * @return
     */
    private Method methodExists(Class objectClass, String propertyName)
    {
        // Looks for a public method named "get" plus the name taking exactly one parameter, for
        // example "UDA" maps to getUDA(x). A property found here therefore always has numArgs 1
        // and enables the argument field. The first match in getMethods order wins, and any
        // exception yields null.
        Method result = null;
        String methodName = "get" + propertyName;

        try
        {
            Method[] methods = objectClass.getMethods();

            for(int i = 0; i < methods.length; i++)
            {
                if (methods[i].getName().equals(methodName) &&
                    methods[i].getParameterTypes().length == 1)
                {
                    result = methods[i];
                    break;
                }
            }
        } catch(Exception e)
        {
            result = null;
        }

        return result;
    }

    /**
     * Called when a new property is selected.
     */
    private void propertySelected()
    {
        // Runs on user choice and on setSelectedIndex from checkChanged or the fallback in
        // itemSelected; it is skipped while loading.
        if (loading == false)
        {
            PropertyInfo info = (PropertyInfo) propertyCombo.getSelectedItem();
            // Clearing the text fires argumentChanged, which stores an empty string; the
            // setPropertyArgument(null) below then overwrites it, so the argument ends as null.
            propertyArg.setText("");

            Boolean obj = (Boolean) checkBoxList.getValueAt(
                    checkBoxList.getSelectedRow(), 0);

            if (info != null)
            {
                propertyArg.setEnabled(info.hasArgs());
                // Passing true moves focus to the field when it was just enabled.
                setPropertyArg(true);
                currentBinding.setPropertyArgument(null);
                currentBinding.setPropertyName(info.getPropertyName());

                // Only a checked row reaches the binder; an unchecked one keeps the new name in
                // its binding.
                if (obj.booleanValue() == true)
                    setBindings();
            } else
            {
                // A null item happens while the model is being emptied; the binding loses its
                // property and the binder is not updated.
                propertyArg.setEnabled(false);
                setPropertyArg(false);
                currentBinding.setPropertyArgument(null);
                currentBinding.setPropertyName(null);
            }
        }
    }

    /**
     * Called to apply the current list of bindings.
     */
    private void setBindings()
    {
        // Rebuilds the binder's whole array from every checked row, in list order by type and then
        // name; each call replaces the previous array.
        Object[] objects = checkBoxList.getCheckedValues();

        ObjectBinding[] bindings = new ObjectBinding[objects.length];

        for(int i = 0; i < objects.length; i++)
            bindings[i] = (ObjectBinding) objects[i];

        binder.setObjectBindings(bindings);
    }

    /**
     * Called to set the object being customized.  In this case, its an object not a bean.
     */
    public void setObject(Object object)
    {
        // Stays true until the end; the list listeners are attached only after the items are
        // built.
        loading = true;

        if (object instanceof ObjectBinder)
        {
            binder = (ObjectBinder) object;

            String classType = binder.getBoundClassType();

            Class objectClass = null;

            // With a null or empty bound class type nothing is built: the left panel keeps only
            // its label and checkBoxList stays null.
            if (classType != null && classType.equals("") == false)
            {
                try
                {
                    // A failed load is logged and leaves the property groups empty, but the
                    // control list is still built. setupProperties appends to the groups, so each
                    // call adds to what earlier calls found.
                    objectClass = classForName(classType);
                    setupProperties(objectClass);
                } catch(ClassNotFoundException ce)
                {
                    EventLog.logException(ce, this, "setObject");
                }

                Form form = binder.getTopParent();

                if (form != null)
                {
                    List controls = form.getAllControls();
                    ObjectBinding[] bindings = binder.getObjectBindings();

                    // A binder without bindings is treated as having none, so every control gets
                    // an unchecked row.
                    if (bindings == null)
                        bindings = new ObjectBinding[0];

                    Vector items = new Vector();

                    for(int i = 0; i < controls.size(); i++)
                    {
                        CComponent control = (CComponent) controls.get(i);

                        if (isValidType(control))
                        {
                            ObjectBinding b = findBinding(control, bindings);

                            // An unbound control gets a fresh unchecked binding holding its name,
                            // base type and component; it reaches the binder only once checked. An
                            // existing binding gets the live component attached and starts
                            // checked.
                            if (b == null)
                            {
                                b = new ObjectBinding();

                                b.setControlName(control.getName());
                                b.setControlType(control.getBaseName());
                                b.setComponent(control);

                                items.add(JCheckBoxList.createCheckItem(b, false));
                            } else
                            {
                                b.setComponent(control);
                                items.add(JCheckBoxList.createCheckItem(b, true));
                            }
                        }
                    }

                    // Orders by control type ignoring case, then by control name ignoring case,
                    // with null names first; for example, types "ComboBox" and "combobox" tie, so
                    // their names decide. Non-CheckItem pairs compare as equal.
                    Collections.sort(items, new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            int result = 0;

                            if (o1 instanceof JCheckBoxList.CheckItem &&
                                o2 instanceof JCheckBoxList.CheckItem)
                            {
                                JCheckBoxList.CheckItem item1 = (JCheckBoxList.CheckItem) o1;
                                JCheckBoxList.CheckItem item2 = (JCheckBoxList.CheckItem) o2;
                                ObjectBinding binding1 = (ObjectBinding) item1.getValue();
                                ObjectBinding binding2 = (ObjectBinding) item2.getValue();
                                int compare = String.CASE_INSENSITIVE_ORDER.compare(
                                        binding1.getControlType(),binding2.getControlType());

                                result = compare;

                                if (compare == 0)
                                {
                                    if (binding1.getControlName() == null &&
                                        binding2.getControlName() == null)
                                    {
                                        result = 0;
                                    } else
                                    {
                                        if (binding1.getControlName() == null)
                                            result = -1;
                                        else if (binding2.getControlName() == null)
                                            result = 1;
                                        else
                                            result = String.CASE_INSENSITIVE_ORDER.compare(
                                                    binding1.getControlName(),
                                                    binding2.getControlName());
                                    }
                                }
                            }

                            return result;
                        }
                    });

                    checkBoxList = new JCheckBoxList(items);

                    checkBoxList.setOpaque(false);

                    checkBoxList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                    {
                        public void valueChanged(ListSelectionEvent e)
                        {
                            // Waiting until the adjustment ends gives one itemSelected call per
                            // completed selection change.
                            if (e.getValueIsAdjusting() == false)
                                itemSelected();
                        }
                    });

                    // Any model change, check toggles included, runs checkChanged.
                    checkBoxList.getModel().addTableModelListener(new TableModelListener()
                    {
                        public void tableChanged(TableModelEvent e)
                        {
                            checkChanged();
                        }
                    });

                    JScrollPane scroller = new JScrollPane(checkBoxList);

                    scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                    scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                    scroller.getViewport().setBackground(Color.white);

                    leftPanel.add(scroller, BorderLayout.CENTER);
                }
            }
        }

        loading = false;
    }

    /**
     * Called to set the property argument colors.
     *
     * @param enabled
     */
    private void setPropertyArg(boolean enabled)
    {
        // The color follows the field's current enabled state, not the parameter, so callers set
        // enabled first; the parameter only decides whether an enabled field takes focus.
        if (propertyArg.isEnabled())
        {
            propertyArg.setBackground(Color.white);

            if (enabled == true)
                propertyArg.requestFocus();
        }
        else
            propertyArg.setBackground(Color.lightGray);
    }

    /**
     * Called to populate the property drop downs.
     * <p>
     * @param objectClass
     */
    protected void setupProperties(Class objectClass)
    {
        // A null class adds nothing.
        if (objectClass != null)
        {
            try
            {
                BeanInfo beanInfo = Introspector.getBeanInfo(objectClass);
                PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

                // Each readable bean property is classified by its read method's return type, in
                // this order: List or array goes to collections, then Keyed, then Time, otherwise
                // simple. The first matching test wins, so a List type that is also Keyed goes to
                // collections. Properties with no read method are skipped.
                for(int i = 0; i < descriptors.length; i++)
                {
                    String name = descriptors[i].getName();
                    Method method = descriptors[i].getReadMethod();

                    if (method != null)
                    {
                        Class type = method.getReturnType();
                        PropertyInfo info = new PropertyInfo(name, method.getParameterTypes().length);

                        if (List.class.isAssignableFrom(type) ||
                            type.isArray())
                        {
                            collectionProperties.add(info);
                        } else if (Keyed.class.isAssignableFrom(type))
                        {
                            keyedProperties.add(info);
                        } else if (Time.class.isAssignableFrom(type))
                        {
                            timeProperties.add(info);
                        } else
                        {
                            simpleProperties.add(info);
                        }
                    }
                }

                // Each extra name is added only when the class has a matching one-parameter
                // getter, and it is classified by the same rules.
                for(int i = 0; i < EXTRA_PROPERTIES.length; i ++)
                {
                    Method method = methodExists(objectClass, EXTRA_PROPERTIES[i]);

                    if (method != null)
                    {
                        Class type = method.getReturnType();
                        PropertyInfo info = new PropertyInfo(EXTRA_PROPERTIES[i],
                                method.getParameterTypes().length);

                        if (List.class.isAssignableFrom(type) ||
                            type.isArray())
                        {
                            collectionProperties.add(info);
                        } else if (Keyed.class.isAssignableFrom(type))
                        {
                            keyedProperties.add(info);
                        } else if (Time.class.isAssignableFrom(type))
                        {
                            timeProperties.add(info);
                        } else
                        {
                            simpleProperties.add(info);
                        }
                    }
                }

                // Each group is sorted by name ignoring case, so the combo lists properties
                // alphabetically.
                sortList(collectionProperties);
                sortList(keyedProperties);
                sortList(timeProperties);
                sortList(simpleProperties);
            } catch (IntrospectionException ce) {}
        }
    }

    /**
     * Called to sort an array list of properties.
     *
     * @param list
     */
    private void sortList(ArrayList list)
    {
        // Compares toString values, which for PropertyInfo is the property name.
        Collections.sort(list, new Comparator()
        {
            public int compare(Object obj1, Object obj2)
            {
                return String.CASE_INSENSITIVE_ORDER.compare(
                        obj1.toString(), obj2.toString());
            }
        });
    }

    /**
     * Names probed by methodExists with a "get" prefix and one parameter, beyond the properties
     * found by introspection.
     */
    private static final String[] EXTRA_PROPERTIES =
    {
        "UDA",
        "UDT",
        "ContactAddress",
        "UserAccount",
        "TypedValue",
        "Value",
        "AllFailedTestInstances",
        "AllPassedTestInstances",
        "AllTestInstances",
        "AllValidTestInstances"
    };
}
