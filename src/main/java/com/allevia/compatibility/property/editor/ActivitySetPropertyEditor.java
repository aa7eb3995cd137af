/*
 * Edits an ActivitySetHolder through a combo box and keeps the box and the stored value in step.
 * setValue builds the box the first time it gets a holder, fills in a missing activity set by
 * looking it up by name on the default server, stores the value, and then selects the matching
 * item. User choices come back through actionPerformed, which calls setValue only when the choice
 * differs from the stored value. Once the box exists, getValue reports its selection instead of
 * the stored value.
 */
package com.allevia.compatibility.property.editor;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.ActivitySetHolder;
import com.allevia.plantops.property.editor.EditorSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ActivitySetPropertyEditor extends EditorSupport implements
		ActionListener {

	public JComboBox combobox;

	public boolean initialized = false;

	public ActivitySetPropertyEditor() {
	}

	public void setValue(Object value) {
		// Values that are not holders skip initialisation and lookup but are still stored by
		// super.setValue below.
		if (value instanceof ActivitySetHolder) {
			ActivitySetHolder ash = (ActivitySetHolder) value;
			initialize(ash);
			// The lookup runs only when the name is known but the set is missing. If the lookup
			// fails it returns null, so the holder's set stays null.
			if (ash.getActivitySet() == null && ash.getActivitySetName() != null) {
				ActivitySet activitySet = getActivitySetByName(ash
						.getActivitySetName());
				ash.setActivitySet(activitySet);
			}
		}
		super.setValue(value);
		// Until a holder has been set, no combo box exists, so only the stored value changes.
		if (combobox == null) {
			return;
		}
		ActivitySetHolder ash2 = (ActivitySetHolder) combobox.getSelectedItem();
		if (value != null && !value.equals(ash2)) {
			for (int i = 0; i < combobox.getItemCount(); i++) {
				ActivitySetHolder newash = (ActivitySetHolder) combobox
						.getItemAt(i);
				if (newash.equals(value)) {
					// The listener is detached around the programmatic selection so that
					// actionPerformed does not fire and call setValue again.
					combobox.removeActionListener(this);
					combobox.setSelectedItem(newash);
					combobox.addActionListener(this);
					break;
				}
			}
		}
	}

	public void initialize(ActivitySetHolder owner) {

		// The box is built only once. Its item list comes from the first holder's load-GUI flag
		// and owner, and later holders do not rebuild it.
		if (combobox != null || initialized) {
			return;
		}

		if (combobox == null) {
			combobox = new JComboBox();
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.add(combobox);
		} else {
			combobox.removeActionListener(this);
			combobox.removeAllItems();
		}
		Vector ashs = ActivitySetHolder.getActivitySetHolders(owner
				.isLoadGUIType(), owner.getOwner());
		// If the holder list is null, the box stays empty and no listener is attached, so user
		// selections are not reported.
		if (ashs != null) {
			combobox.setModel(new DefaultComboBoxModel(ashs));
			combobox.addActionListener(this);
		}
		initialized = true;
	}

	/**
	 * Any exception, including a missing server, yields null, so callers cannot tell a failed
	 * lookup from an unknown key.
	 */
	public ActivitySet getActivitySetByKey(long key) {
		try {
			ServerImpl server = ServerImpl.getDefaultServer();
			return (ActivitySet) server.getActivitySetManager().getObject(key);
		} catch (Exception ex) {
			return null;
		}
	}

	public ActivitySet getActivitySetByName(String name) {
		try {
			ServerImpl server = ServerImpl.getDefaultServer();
			return (ActivitySet) server.getActivitySetManager().getObject(name);
		} catch (Exception ex) {
			return null;
		}
	}

	public void actionPerformed(ActionEvent e) {
		ActivitySetHolder activitySetHolder = (ActivitySetHolder) combobox
				.getSelectedItem();
		if (activitySetHolder != null) {
			// setValue is called only when nothing is stored yet or the selection differs from the
			// stored value. This skips redundant updates.
			if (super.getValue() == null) {
				setValue(activitySetHolder);
			} else if (!super.getValue().equals(activitySetHolder)) {
				setValue(activitySetHolder);
			}
		}
	}

	public Object getValue() {
		if (combobox == null) {
			return super.getValue();
		}
		// The live selection is returned, so callers see the user's current choice.
		return combobox.getSelectedItem();
	}

}
