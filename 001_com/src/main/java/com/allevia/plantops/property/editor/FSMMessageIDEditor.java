/*
 * Property editor that offers the message IDs of one message pack in a non-editable combo box and
 * reports the chosen ID as the property value. setMessagePackKey loads the pack's IDs through the
 * server's messages manager and also keeps them in a static model, which init copies into later
 * instances. A user selection flows from actionPerformed into setValue, which fires the property
 * change. Programmatic selections are made with the listener detached so they do not echo back.
 */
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
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FSMMessageIDEditor
	extends EditorSupport
	implements ActionListener
{

	/**
	 * The loaded IDs are static, so every instance shares them; each editor has its own combo box
	 * and model, so a selection in one editor does not reach another.
	 */
	private JComboBox msgIdCombo;
	private JTextField messageTf;
	private DsMessages dsMessage;
	private static long messagePackKey;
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

	public void setFont(Font thefont)
	{
		msgIdCombo.setFont(thefont);
		messageTf.setFont(thefont);
		panel.setFont(thefont);
	}

	public void setMessagePackKey(long key, String fsmMsgId)
	{
		messagePackKey = key;
		try
		{

			// A key of zero or less is stored but loads nothing, leaving the combo and the shared
			// model as they were.
			if (messagePackKey > 0)
			{

				dsMessage = (DsMessages)ServerImpl.getDefaultServer().getMessagesManager().getObject(messagePackKey);
				if (dsMessage != null)
				{
					Vector msgIds = (Vector)dsMessage.getMessageIDs();
					msgIds.add(0, "");
					Object o[] = msgIds.toArray();
					Arrays.sort(o);
					// The static copy is what init hands to other instances; this combo gets its
					// own model built from the same sorted array.
					comboModel = new DefaultComboBoxModel(o);
					// Detached because setSelectedItem fires an action event, and actionPerformed
					// would turn it into a setValue call.
					msgIdCombo.removeActionListener(this);
					msgIdCombo.setModel(new DefaultComboBoxModel(o));
					// An ID absent from the pack, or a null one, falls back to index 0, the first
					// entry after sorting.
					if (fsmMsgId != null && msgIds.contains(fsmMsgId)){
						msgIdCombo.setSelectedItem(fsmMsgId);
					}else{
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
		catch (Exception ae)
		{
			EventLog.logException(ae, this, "setMessagePackKey()");
		}
	}

	/**
	 * The one place a change is announced: user picks arrive here from actionPerformed, and
	 * outside callers land here too.
	 */
	public void setValue(Object value)
	{
		super.setValue(value);
		msgIdCombo.removeActionListener(this);
		msgIdCombo.setSelectedItem(value);
		msgIdCombo.addActionListener(this);
		firePropertyChange();
	}

	public void init(PropertyDescriptor propdescriptor)
	{
		try
		{
			// Copies the IDs loaded by the last setMessagePackKey on any instance into a model of
			// this combo's own; when none has been loaded, the combo stays as it is.
			if (comboModel != null)
			{
				Object[] ids = new Object[comboModel.getSize()];
				for (int i = 0; i < ids.length; i++)
					ids[i] = comboModel.getElementAt(i);
				msgIdCombo.removeActionListener(this);
				msgIdCombo.setModel(new DefaultComboBoxModel(ids));
				msgIdCombo.addActionListener(this);
			}
		}
		catch (Exception ae)
		{
			EventLog.logException(ae, this, "init(" + propdescriptor.getName() + ")");
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		// A null selection, or one equal to the current value, fires nothing.
		if (ae.getSource().equals(msgIdCombo))
		{
			Object value = msgIdCombo.getSelectedItem();
			if (value != null && !value.equals(getValue()))
			{
				setValue(value);
			}
		}
	}


	public void setBorderStyle(int i)
	{
	}

}
