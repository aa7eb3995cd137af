/*
 * Edits a property whose allowed values come from the descriptor's "enumerationValues" attribute,
 * shown in a combo box that fills the panel. init reads that array in triplets of name, value and
 * description and adds one item per triplet that shows the name and carries the value. Picking an
 * item fires actionPerformed, which passes the item's value to setValue; setValue in turn selects
 * the matching item with the listener detached, so the two never call each other in a loop. For a
 * PropertyDescriptor, the arrow keys detach the listener while the user browses and Enter commits
 * and reattaches it.
 */
package com.allevia.plantops.property.editor;

import com.talvaria.activity.ItemDescriptor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class EnumPropertyEditor extends EditorSupport implements ActionListener
{

    private JComboBox combobox;

    /**
     * Holds this editor as its own action listener so the anonymous key and focus handlers can
     * detach and reattach it.
     */
    private ActionListener aLister;


    /**
     * Pairs a value with its display name; toString returns the name, so the combo shows names
     * while getValue returns the value.
     */
    private class EnumeratedItem
    {

        private Object value;

        private String name;


        public EnumeratedItem(Object value, String name)
        {
            this.value = value;
            this.name = name;
        }


        public Object getValue()
        {
            return value;
        }


        public String toString()
        {
            return name;
        }
    }


    public EnumPropertyEditor()
    {
        this.combobox = new JComboBox();
        // Code 0 is stored, but setBorderStyle is overridden empty, so the panel keeps whatever
        // border it has by default.
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(combobox);
    }


    public void setFont(Font f)
    {
        combobox.setFont(f);
        panel.setFont(f);
    }


    public void setValue(Object value)
    {
        super.setValue(value);
        EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
        // Nothing changes when the combo is empty or its selection already holds the value;
        // otherwise the first item whose value matches is selected, and with no match the
        // selection stays as it was.
        if(item != null && !equals(value, item.getValue()))
        {
            for(int i = 0; i < combobox.getItemCount(); i++)
            {
                item = (EnumeratedItem) combobox.getItemAt(i);
                if(equals(value, item.getValue()))
                {
                    // Detaching the listener keeps this programmatic selection from reaching
                    // actionPerformed and calling setValue again.
                    combobox.removeActionListener(this);
                    combobox.setSelectedItem(item);
                    combobox.addActionListener(this);
                    break;
                }
            }
        }
    }


    public void init(PropertyDescriptor pd)
    {

        // When the attribute is missing the combo keeps its items and no handlers are added.
        Object[] enums = (Object[]) pd.getValue("enumerationValues");
        if(enums != null)
        {
            combobox.removeActionListener(this);
            combobox.removeAllItems();
            // The array is read three entries at a time, e.g. {"Low", 1, "...", "High", 2, "..."}
            // gives items Low carrying 1 and High carrying 2; an array that ends right after a
            // name makes enums[i + 1] throw.
            for(int i = 0; i < enums.length; i += 3)
            {
                // name, value, description
                combobox.addItem(new EnumeratedItem(enums[i + 1], (String) enums[i]));
            }
            aLister = this;
            combobox.addActionListener(aLister);

            // Arrow keys detach the action listener so moving through items does not commit them;
            // Enter commits the selected item's value and reattaches the listener.
            combobox.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if(e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        combobox.removeActionListener(aLister);
                    }
                    if(e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        combobox.removeActionListener(aLister);
                    }
                    if(e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
                        if(item != null)
                        {
                            setValue(item.getValue());
                        }

                        combobox.addActionListener(aLister);
                    }
                }
            });

            combobox.addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    // The popup is shown only once the combo is part of a displayable hierarchy.
                    if(combobox.isDisplayable())
                    {
                        ((JComboBox) e.getSource()).showPopup();
                    }
                }

                public void focusLost(FocusEvent e)
                {
                    // Removing and then adding leaves exactly one attachment whether or not an
                    // arrow key had detached the listener before focus left.
                    combobox.removeActionListener(aLister);
                    combobox.addActionListener(aLister);
                }
            });

        }
    }


    public void init(ItemDescriptor id)
    {
        // Loads items the same way as the PropertyDescriptor version but adds no key or focus
        // handlers.
        Object[] enums = (Object[]) id.getValue("enumerationValues");
        if(enums != null)
        {
            combobox.removeActionListener(this);
            combobox.removeAllItems();
            for(int i = 0; i < enums.length; i += 3)
            {
                // name, value, description
                combobox.addItem(new EnumeratedItem(enums[i + 1], (String) enums[i]));
            }
            combobox.addActionListener(this);
        }
    }


    public void actionPerformed(ActionEvent e)
    {
        EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
        // Only a change fires setValue, so reselecting the current item does nothing.
        if(item != null && !equals(item.getValue(), getValue()))
        {
            setValue(item.getValue());
        }
    }


    /**
     * Null-aware equality: two nulls are equal, and null never equals a non-null value.
     */
    private boolean equals(Object o1, Object o2)
    {
        if(o1 == null)
        {
            return o2 == null;
        }
        else
        {
            return o1.equals(o2);
        }
    }


    public void addMouseListener(MouseListener ml)
    {
        // Listeners go to the combo rather than the panel so they receive the events of the
        // control the user actually works with.
        combobox.addMouseListener(ml);
    }


    public void addKeyListener(KeyListener kl)
    {
        combobox.addKeyListener(kl);
    }


    public void addFocusListener(FocusListener fl)
    {
        combobox.addFocusListener(fl);
    }


    public void setBorderStyle(int borderStyle)
    {
    }

}
