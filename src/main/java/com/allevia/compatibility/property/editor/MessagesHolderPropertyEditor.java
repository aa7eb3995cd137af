/*
 * Lets the user pick a message pack by name from a combo box. The constructor calls initialize,
 * which queries every message_pack_name from the server's messages manager, wraps each name in a
 * MessagesHolder, sorts the holders and installs them as the combo model. setValue selects the
 * matching entry with the listener detached, and actionPerformed passes user choices back through
 * setValue.
 */
package com.allevia.compatibility.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.ui.MessagesHolder;
import com.allevia.plantops.property.editor.EditorSupport;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class MessagesHolderPropertyEditor extends EditorSupport implements
		ActionListener {

	public JComboBox combobox;

	public MessagesHolderPropertyEditor() {
		super();
		initialize();
	}

	public void setFont(Font font) {
		combobox.setFont(font);
		panel.setFont(font);
	}

	public void setValue(Object value) {
		super.setValue(value);
		MessagesHolder currentComboboxValue = (MessagesHolder) combobox
				.getSelectedItem();
		if (value != null && !value.equals(currentComboboxValue)) {
			for (int i = 0; i < combobox.getItemCount(); i++) {
				MessagesHolder newValue = (MessagesHolder) combobox.getItemAt(i);
				if (newValue.equals(value)) {
					combobox.removeActionListener(this);
					combobox.setSelectedItem(newValue);
					combobox.addActionListener(this);
					break;
				}
			}
		}
	}

	/**
	 * This method is public and can be called again to reload the list. In that case it clears the
	 * existing items with the listener detached before the new model is installed.
	 */
	public void initialize() {
		if (combobox == null) {
			combobox = new JComboBox();
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.add(combobox);
		} else {
			combobox.removeActionListener(this);
			combobox.removeAllItems();
		}
		Vector msgHolders = getMessageHolders();
		if (msgHolders != null) {
			combobox.setModel(new DefaultComboBoxModel(msgHolders));
			combobox.addActionListener(this);
		}
	}

	private Vector getMessageHolders() {
		Vector msgHolders = null;
		try {
			msgHolders = new Vector();
			MessagesFilter filter = new MessagesFilter(getServer());
			// Only one attribute is requested, so each element of the result is read as a
			// pack-name string.
			String atts[] = { "MESSAGE_PACK.message_pack_name" };
			Vector result = getServer().getMessagesManager()
					.getObjectAttributes(atts, filter);
			for (int i = 0; i < result.size(); i++) {
				MessagesHolder messagesHolder = new MessagesHolder();
				String messgesName = (String) result.get(i);
				messagesHolder.setMessagesName(messgesName);
				msgHolders.add(messagesHolder);
			}
			// Names are compared case-insensitively by toString. For example, "alerts" sorts
			// before "Batch".
			Collections.sort(msgHolders, new Comparator() {
				public int compare(Object o1, Object o2) {
					return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),
							o2.toString());
				}
			});
			// The blank holder is appended after sorting, so it always comes last, unlike the
			// message-id editor, which puts it first.
			msgHolders.add(new MessagesHolder());
		} catch (AlleviaException dex) {
		}
		return msgHolders;
	}

	public void actionPerformed(ActionEvent e) {
		MessagesHolder messagesHolder = (MessagesHolder) combobox
				.getSelectedItem();
		if (messagesHolder != null) {
			// setValue runs only when the choice differs from the current value, which prevents
			// redundant updates.
			if (!messagesHolder.equals(getValue())) {
				setValue(messagesHolder);
			}
		}
	}
}
