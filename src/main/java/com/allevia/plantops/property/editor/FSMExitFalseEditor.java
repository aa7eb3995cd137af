/*
 * Lets the user pick a transition from the valid transitions of a State through a combo box. The
 * combo, its model and the last state are static and shared by every instance, and each
 * constructor replaces the shared combo. setState rebuilds the shared model only when the state
 * changes, init reinstalls that model, and a user selection flows through actionPerformed into
 * setValue, which selects the item with the listener detached.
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

public class FSMExitFalseEditor extends EditorSupport implements ActionListener
{

    /**
     * The last State given to setState, shared by all instances and compared to skip rebuilding
     * for an equal state.
     */
    private static State state = null;

    private static JComboBox falseComboBox;

    private static DefaultComboBoxModel falseComboModel;


    public FSMExitFalseEditor()
    {
        // A single blank entry is shown until setState or init installs a model.
        falseComboBox = new JComboBox(new String[]
        { " " });
        falseComboBox.setEditable(false);
        falseComboBox.setPreferredSize(new Dimension(0, 0));
        falseComboBox.addActionListener(this);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(falseComboBox);
    }


    public void setFont(Font f)
    {
        falseComboBox.setFont(f);
        panel.setFont(f);
    }


    public void setState(State state)
    {
        // Rebuilds when no state is stored, when null is passed, or when the state differs by
        // equals; passing an equal state twice rebuilds only the first time, and null is stored
        // but builds nothing.
        if(null == FSMExitFalseEditor.state || null == state || !FSMExitFalseEditor.state.equals(state))
        {
            FSMExitFalseEditor.state = state;

            try
            {
                if(state != null)
                {
                    Vector transitions = state.getValidTransitions();

                    if(transitions.size() > 0)
                    {
                        // The model is built from the transitions vector, so its entries become
                        // the combo items.
                        falseComboModel = new DefaultComboBoxModel(transitions);

                        // The listener is detached while the model is swapped so the change is not
                        // taken for a user choice.
                        falseComboBox.removeActionListener(this);
                        falseComboBox.setModel(falseComboModel);
                        falseComboBox.addActionListener(this);
                    }
                    else
                    {
                        // With no valid transitions the shared model and the combo are cleared.
                        falseComboModel = new DefaultComboBoxModel();

                        falseComboBox.removeActionListener(this);
                        falseComboBox.setModel(falseComboModel);
                        falseComboBox.addActionListener(this);
                    }
                }
            }
            catch(Exception e)
            {
                // The state was stored before the failure, so a later call with an equal state is
                // skipped and does not retry.
                EventLog.logException(e, this, "setState()");
            }
        }
    }


    public void setValue(Object value)
    {
        super.setValue(value);

        // Detached so this selection does not trigger actionPerformed and call setValue again.
        falseComboBox.removeActionListener(this);
        falseComboBox.setSelectedItem(value);
        falseComboBox.addActionListener(this);
    }


    public void init(PropertyDescriptor pd)
    {
        // Before any setState with a state, the model is null and the combo keeps its current
        // items.
        if(falseComboModel != null)
        {
            falseComboBox.removeActionListener(this);
            falseComboBox.setModel(falseComboModel);
            falseComboBox.addActionListener(this);
        }
    }


    public void stopCellEditingCallback()
    {
    }


    public void actionPerformed(ActionEvent e)
    {
        Object combo = falseComboBox.getSelectedItem();
        // A null selection or one equal to the current value is ignored.
        if(combo != null && !combo.equals(getValue()))
        {
            setValue(combo);
        }
    }

}
