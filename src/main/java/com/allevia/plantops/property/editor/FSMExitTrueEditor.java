/*
 * Lets the user pick a transition from the valid transitions of a State through a combo box. The
 * state, combo and model are static and shared by every instance, and each constructor replaces
 * the shared combo. setState rebuilds the model when the state changes, init reinstalls it, and a
 * user choice goes through actionPerformed to setValue, which selects the item with the listener
 * detached.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.State;
import com.allevia.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class FSMExitTrueEditor extends EditorSupport implements ActionListener
{

    /**
     * The last State given to setState, shared by every instance and used to skip rebuilding for
     * an equal state.
     */
    private static State state = null;

    private static JComboBox combobox;

    private static DefaultComboBoxModel comboModel;


    public FSMExitTrueEditor()
    {
        // A single blank entry is shown until a model is installed.
        combobox = new JComboBox(new String[]
        { " " });
        combobox.setEditable(false);
        combobox.setPreferredSize(new Dimension(0, 0));
        combobox.addActionListener(this);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(combobox);
    }


    public void setFont(Font f)
    {
        combobox.setFont(f);
        panel.setFont(f);
    }


    public void setState(State state)
    {
        // A rebuild happens when nothing is stored, null is passed, or the state differs by
        // equals; null is stored but leaves the combo unchanged.
        if(null == FSMExitTrueEditor.state || null == state || !FSMExitTrueEditor.state.equals(state))
        {
            FSMExitTrueEditor.state = state;

            try
            {
                if(state != null)
                {
                    Vector transitions = state.getValidTransitions();

                    if(transitions.size() > 0)
                    {
                        comboModel = new DefaultComboBoxModel(transitions);

                        // The listener is detached during the swap so the new model's selection is
                        // not taken for a user choice.
                        combobox.removeActionListener(this);
                        combobox.setModel(comboModel);
                        combobox.addActionListener(this);
                    }
                    else
                    {
                        // When there are no transitions the combo is emptied and the model is
                        // dropped, and init then leaves the current combo model alone.
                        comboModel = null;

                        combobox.removeActionListener(this);
                        combobox.setModel(new DefaultComboBoxModel());
                        combobox.addActionListener(this);
                    }
                }
            }
            catch(Exception e)
            {
                // The state is already stored, so calling again with an equal state will not retry
                // after a failure.
                EventLog.logException(e, this, "setState()");
            }
        }
    }


    public void setValue(Object value)
    {
        super.setValue(value);
        // Detached so the programmatic selection does not call actionPerformed and loop back into
        // setValue.
        combobox.removeActionListener(this);
        combobox.setSelectedItem(value);
        combobox.addActionListener(this);
    }


    public void init(PropertyDescriptor pd)
    {
        if(comboModel != null)
        {
            combobox.removeActionListener(this);
            combobox.setModel(comboModel);
            combobox.addActionListener(this);
        }
    }


    public void stopCellEditingCallback()
    {
    }


    public void actionPerformed(ActionEvent e)
    {
        Object combo = combobox.getSelectedItem();
        // Null selections and selections equal to the current value are ignored.
        if(combo != null && !combo.equals(getValue()))
        {
            setValue(combo);
        }
    }

}
