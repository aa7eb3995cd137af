/*
 * Edits a MessageIdHolder through a combo box of message ids, with a label underneath showing the
 * text of the selected id. The constructor builds the box, the label and the vertical panel.
 * populate refills the box from the messages name of the current value and keeps the loaded
 * DsMessages in dsm for the label. setValue and actionPerformed keep the selection and the value
 * in step, detaching the listener whenever the selection is changed from code.
 */
package com.allevia.compatibility.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.EditorSupport;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageIdHolderPropertyEditor extends EditorSupport implements
		ActionListener {

	public JComboBox combobox;

	public JLabel msgValue;

	/**
	 * This holds the message set loaded by the last populate. It is null when no name was given or
	 * the lookup failed, and the label then stays blank.
	 */
	private DsMessages dsm = null;

	public MessageIdHolderPropertyEditor() {
		super();
		combobox = new JComboBox();
		combobox.addActionListener(this);
		combobox.setAlignmentX(Component.LEFT_ALIGNMENT);
		combobox.setAlignmentY(Component.CENTER_ALIGNMENT);
		combobox.setPreferredSize(MEDIUM_DIMENSION);
		combobox.setMinimumSize(MEDIUM_DIMENSION);

		msgValue = new JLabel("  ");
		Font font = msgValue.getFont();
		msgValue.setFont(font.deriveFont(Font.PLAIN));
		msgValue.setAlignmentX(Component.LEFT_ALIGNMENT);
		msgValue.setAlignmentY(Component.CENTER_ALIGNMENT);
		msgValue.setPreferredSize(MEDIUM_DIMENSION);
		msgValue.setMinimumSize(MEDIUM_DIMENSION);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(combobox);
		panel.add(msgValue);
	}

	public void setFont(Font font) {
		combobox.setFont(font);
		msgValue.setFont(font);
		panel.setFont(font);
	}

	public void setValue(Object value) {
		super.setValue(value);
		// The box is repopulated on every holder value, so switching to a holder with another
		// messages name reloads the list. Values that are not holders leave the old list in place.
		if (getValue() instanceof MessageIdHolder) {
			populate();
		}
		MessageIdHolder currentComboboxValue = (MessageIdHolder) combobox
				.getSelectedItem();
		if (value != null && !value.equals(currentComboboxValue)) {
			for (int i = 0; i < combobox.getItemCount(); i++) {
				MessageIdHolder newValue = (MessageIdHolder) combobox
						.getItemAt(i);
				if (newValue.equals(value)) {
					combobox.removeActionListener(this);
					combobox.setSelectedItem(newValue);
					// The label shows the message text for the chosen id, or is cleared when no
					// message set is loaded.
					if (dsm != null && newValue != null) {
						msgValue.setText(dsm.getValue(newValue.getMessageId()));
					} else {
						msgValue.setText("");
					}
					combobox.addActionListener(this);
					break;
				}
			}
		}
	}

	/**
	 * Resets the list from the current value and blanks the label before the editor is shown.
	 */
	public void init(PropertyDescriptor descriptor) {
		populate();
		msgValue.setText("");
	}

	private void populate() {
		// Resetting dsm means a missing or failed lookup cannot leave the label showing text from
		// the previous message set.
		dsm = null;
		// With the listener detached, removeAllItems and setModel do not trigger actionPerformed.
		combobox.removeActionListener(this);
		combobox.removeAllItems();
		Object value = getValue();
		if (value instanceof MessageIdHolder) {
			MessageIdHolder msgIDHolder = (MessageIdHolder) value;
			Vector messageIdHolders = getMessageIdHolders(msgIDHolder
					.getMessagesName());
			combobox.setModel(new DefaultComboBoxModel(messageIdHolders));
		}
		combobox.addActionListener(this);
	}

	private Vector getMessageIdHolders(String messagesName) {
		Vector messageIdHolders = new Vector();
		// A null messages name produces a list that holds only the blank entry.
		if (messagesName != null) {
			try {
				dsm = (DsMessages) getServer().getMessagesManager().getObject(
						messagesName);
				if (dsm != null) {
					List messageIds = dsm.getMessageIDs();
					for (int i = 0; i < messageIds.size(); i++) {
						MessageIdHolder messageIdHolder = new MessageIdHolder();
						String msgId = (String) messageIds.get(i);
						messageIdHolder.setMessageId(msgId);
						messageIdHolder.setMessagesName(messagesName);
						messageIdHolders.add(messageIdHolder);
					}
					// Sorting is case-insensitive on toString. For example, "apply" sorts before
					// "Batch", which sorts before "cancel".
					Collections.sort(messageIdHolders, new Comparator() {
						public int compare(Object o1, Object o2) {
							return String.CASE_INSENSITIVE_ORDER.compare(o1
									.toString(), o2.toString());
						}
					});
				}
			} catch (AlleviaException dex) {
				// On an AlleviaException the failure is logged. The list keeps only the entries
				// added before the failure, plus the blank entry.
				EventLog.logException(dex, this, "getMessageIdHolders("
						+ messagesName + ")");
			}
		}
		// The empty holder is inserted after sorting, so it is always the first choice and stands
		// for no selection.
		messageIdHolders.insertElementAt(new MessageIdHolder(), 0);
		return messageIdHolders;
	}

	public void actionPerformed(ActionEvent e) {
		MessageIdHolder messageIdHolder = (MessageIdHolder) combobox
				.getSelectedItem();
		if (messageIdHolder != null) {
			// Comparing against getValue avoids calling setValue again when the stored value is
			// already selected.
			if (!messageIdHolder.equals(getValue())) {
				setValue(messageIdHolder);
			}
		}
	}

}
