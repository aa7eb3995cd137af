/*
 * Lets the user pick a message pack by name from a combo box. init asks the default server's
 * messages manager for DsMessages objects, capped at 100 rows, and lists their names after a
 * leading empty entry. A selection goes through actionPerformed to setValue, so the property value
 * is the pack name string, or the empty string when none is chosen.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.manager.ServerImpl;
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

public class FSMMessagePackEditor extends EditorSupport implements ActionListener
{

    private JComboBox msgPackCombo;


    public FSMMessagePackEditor()
    {
        msgPackCombo = new JComboBox();
        msgPackCombo.setEditable(false);
        msgPackCombo.setPreferredSize(new Dimension(0, 0));
        msgPackCombo.addActionListener(this);

        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(msgPackCombo);
    }


    public void setFont(Font f)
    {
        // Only the combo gets the font; the panel's font is left as it was.
        msgPackCombo.setFont(f);
    }


    public void setValue(Object value)
    {
        super.setValue(value);
        // Detached so this selection does not trigger actionPerformed and call setValue again.
        msgPackCombo.removeActionListener(this);
        msgPackCombo.setSelectedItem(value);
        msgPackCombo.addActionListener(this);
    }


    public void init(PropertyDescriptor pd)
    {
        try
        {
            Vector dsMessages = null;
            Filter filter = FilterSupport.createFilter(DsMessages.class, ServerImpl.getDefaultServer());
            // At most 100 packs are requested, so further packs do not appear in the list.
            filter.setMaxRows(100);
            try
            {
                dsMessages = (Vector) ServerImpl.getDefaultServer().getMessagesManager().getObjects(filter);
            }
            catch(Exception ignore)
            {
                // A failed query yields an empty list, so the combo still receives the blank
                // entry.
                dsMessages = new Vector();
            }

            // leading empty entry lets the user select no message pack
            Vector message = new Vector();
            message.add("");
            for(int i = 0; i < dsMessages.size(); i++)
            {
                // The i-th pack's name goes to index i + 1, after the blank entry, e.g. packs A
                // and B give "", "A", "B".
                message.add(i + 1, ((DsMessages) dsMessages.get(i)).getName());
            }

            msgPackCombo.removeActionListener(this);
            msgPackCombo.setModel(new DefaultComboBoxModel(message));
            msgPackCombo.addActionListener(this);
        }
        catch(Exception e)
        {
            // A failure outside the query, such as in creating the filter, is logged and leaves
            // the combo's model unchanged.
            EventLog.logException(e, this, "init(" + pd.getName() + ")");
        }
    }


    public void actionPerformed(ActionEvent e)
    {
        // Only events from this editor's own combo are acted on.
        if(e.getSource().equals(msgPackCombo))
        {
            Object combo = msgPackCombo.getSelectedItem();
            if(combo != null && !combo.equals(getValue()))
            {
                setValue(combo);
            }
        }
    }


    /**
     * Left empty, so the base class borders are never applied and the panel keeps its default
     * border.
     */
    public void setBorderStyle(int borderStyle)
    {
    }

}
