package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The pack key and the loaded IDs are static and shared by all instances; each editor has its own
 * combo and model, so a selection in one editor does not reach another.
 * messageTf is created and styled but never added to the panel.
 */
public class FSMMessageIDEditor extends EditorSupport implements ActionListener
{

    private JComboBox msgIdCombo;

    private JTextField messageTf;

    private DsMessages dsMessage;

    private static long messagePackKey = 0;

    private static DefaultComboBoxModel comboModel;


    public FSMMessageIDEditor()
    {
        msgIdCombo = new JComboBox();
        msgIdCombo.setEditable(false);
        msgIdCombo.setPreferredSize(new Dimension(0, 0));
        msgIdCombo.addActionListener(this);

        messageTf = new JTextField();
        messageTf.setEditable(false);

        panel = new JPanel();
        borderStyle = 0;
        panel.setLayout(new GridLayout(1, 1, 0, 0));
        panel.add(msgIdCombo);
    }


    public void setFont(Font f)
    {
        msgIdCombo.setFont(f);
        messageTf.setFont(f);
        panel.setFont(f);
    }


    /**
     * Keys of 0 or below skip loading, and the previously built model stays in place.
     */
    public void setMessagePackKey(long messagePackKey, String value)
    {
        FSMMessageIDEditor.messagePackKey = messagePackKey;

        try
        {
            if(FSMMessageIDEditor.messagePackKey > 0)
            {
                dsMessage = (DsMessages) ServerImpl.getDefaultServer().getMessagesManager().getObject(FSMMessageIDEditor.messagePackKey);
                if(dsMessage != null)
                {
                    // this will give empty string in the very 
                    // beginning, so the user can choose not to 
                    // select one.
                    Vector msgIDs = (Vector) dsMessage.getMessageIDs();
                    // The leading blank entry becomes index 0, the fallback when value is null or
                    // not among the IDs.
                    msgIDs.add(0, "");
                    comboModel = new DefaultComboBoxModel(msgIDs);

                    // The listener stays detached while the model and selection change so the
                    // preselection does not fire setValue.
                    msgIdCombo.removeActionListener(this);
                    msgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
                    if(value != null && msgIDs.contains(value))
                    {
                        msgIdCombo.setSelectedItem(value);
                    }
                    else
                    {
                        msgIdCombo.setSelectedIndex(0);
                    }
                    msgIdCombo.addActionListener(this);
                }
                else
                {
                    comboModel = null;
                }
            }
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "setMessagePackKey()");
        }
    }


    /**
     * Unlike the other editors here, this one fires a property change itself after updating the
     * selection.
     */
    public void setValue(Object value)
    {
        super.setValue(value);
        msgIdCombo.removeActionListener(this);
        msgIdCombo.setSelectedItem(value);
        msgIdCombo.addActionListener(this);
        firePropertyChange();
    }


    public void init(PropertyDescriptor pd)
    {
        try
        {
            //NOTE: Don't add an empty string to  msgIdCombo because it's already
            //      there when the model was set in setMessagePackKey earlier
            if(comboModel != null)
            {
                Object[] ids = new Object[comboModel.getSize()];
                for(int i = 0; i < ids.length; i++)
                    ids[i] = comboModel.getElementAt(i);
                msgIdCombo.removeActionListener(this);
                msgIdCombo.setModel(new DefaultComboBoxModel(ids));
                msgIdCombo.addActionListener(this);
            }
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "init(" + pd.getName() + ")");
        }
    }


    public void actionPerformed(ActionEvent e)
    {
        // Acts only on events from this editor's combo, so events from any other source are ignored.
        if(e.getSource().equals(msgIdCombo))
        {
            Object combo = msgIdCombo.getSelectedItem();
            if(combo != null && !combo.equals(getValue()))
            {
                setValue(combo);
            }
        }
    }


    public void setBorderStyle(int borderStyle)
    {
    }
}
