/*
 * An editor lets the user pick a tag set definition by name from a non-editable combo box. init
 * must run first: it loads up to 100 definitions from the default server and fills the combo with
 * a blank entry followed by their names. Choosing an entry stores the selected name as the
 * editor's value. Each time the code itself changes the combo, it first removes the action
 * listener so that the change does not loop back into setValue.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.LDTagSetDefinition;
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

public class ASTagSetDefinitionEditor extends EditorSupport implements ActionListener {
    private JComboBox tagSetDefCombo = new JComboBox();

    public ASTagSetDefinitionEditor() {
        tagSetDefCombo.setEditable(false);
        tagSetDefCombo.setPreferredSize(new Dimension(0, 0));
        tagSetDefCombo.addActionListener(this);
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(tagSetDefCombo);
    }
    public void setFont(Font font){
        tagSetDefCombo.setFont(font);
    }
    /**
     * The listener is removed around setSelectedItem so that showing an incoming value does not
     * fire actionPerformed and call setValue again.
     */
    public void setValue(Object o){
        super.setValue(o);
        tagSetDefCombo.removeActionListener(this);
        tagSetDefCombo.setSelectedItem(o);
        tagSetDefCombo.addActionListener(this);
    }

    /**
     * If the query fails, the list of definitions is empty and the combo holds only the blank
     * entry. Any other failure is logged under the property's name, and the old model stays in
     * place.
     */
    public void init(final PropertyDescriptor pd) {
        try {
            Vector v;

            LDTagSetDefinition tsd = null;
            Filter filter = FilterSupport.createFilter(LDTagSetDefinition.class, ServerImpl.getDefaultServer());

            // limit the number of results
            filter.setMaxRows(100);

            try {
                // Get the list of tag set definitions
                v = (Vector) ServerImpl.getDefaultServer().getLDTagSetDefinitionManager().getObjects(filter);
            } catch (Exception e1) {
                v = new Vector();
            }

            final Vector vTSDs = new Vector();

            // insert a blank string as the first record in the combo box
            vTSDs.add("");
            for (int i = 0; i < v.size(); i++) {
                tsd = (LDTagSetDefinition) v.get(i);
                // Index i + 1 leaves room for the blank entry at position 0. For example,
                // definitions A and B give the list "", "A", "B".
                vTSDs.add(i + 1, tsd.getName());
            }

            tagSetDefCombo.removeActionListener(this);
            tagSetDefCombo.setModel(new DefaultComboBoxModel(vTSDs));
            tagSetDefCombo.addActionListener(this);
        } catch (Exception e) {
            EventLog.logException(e, this, "init(" + pd.getName() + ")");
        }
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource().equals(tagSetDefCombo)) {
            Object obj = tagSetDefCombo.getSelectedItem();

            // Choosing the blank entry stores the empty string, not null. Choosing the item that
            // is already the value is ignored.
            if (obj != null && !obj.equals(getValue())) {
                setValue(obj);
            }
        }
    }

    /** Don't set any borders on the tag set definition combo box. */
    public void setBorderStyle(int style) { }
}
