/*
 * An editor shows a variable's tag name as a label, with an ellipsis button that opens a modal
 * table of tag definitions. The table lists each definition's name and description in the list set
 * through setTagDefinitions. In the dialog, Set stores the selected row's name as the editor's
 * value, Unset stores null, and Cancel leaves the value alone. The dialog is hidden in all three
 * cases.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.LDTagDefinition;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ASVariableLDTagEditor extends EditorSupport implements ActionListener {
    private JLabel label = new JLabel();
    private JButton button = new JButton(UIConstants.ellipsisButtonText);
    /**
     * The field is static, so a list set through any instance is shared by every instance of this
     * editor.
     */
    private static Vector tagDefinitions;

    public ASVariableLDTagEditor() {
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }

    public void setTagDefinitions(Vector v){
        tagDefinitions = v;
    }

    public void setValue(Object value){
        super.setValue(value);
        if (value != null){
            label.setText(value.toString());
        }else{
            label.setText("");
        }
    }

    public void actionPerformed(ActionEvent ev) {
        if (!(ev.getSource() instanceof JButton)) {
            return;
        }
        // Until setTagDefinitions has supplied a non-null list, the button does nothing. Because
        // the dialog is modal, this call blocks until the dialog is hidden.
        if (tagDefinitions != null){
            new TagDefinitionSelector(button).setVisible(true);
        }
    }

    /**
     * The table is read-only, every column is shown as text, and only one row can be selected at a
     * time (mode 0 is single selection).
     */
    class TagDefinitionTable extends JTable {
        private Vector colNames;

        TagDefinitionTable() {
            createDefaultColumnsFromModel();
            getTableHeader().setReorderingAllowed(false);
            setSelectionMode(0);
            setRowSelectionAllowed(true);
            colNames = new Vector();
            colNames.add(0, "NAME");
            colNames.add(1, "DESCRIPTION");
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Class getColumnClass(int i) {
            return String.class;
        }

        /**
         * Each LDTagDefinition becomes a row of name and description. setDataVector replaces both
         * the rows and the column headers. The first row is preselected, so Set works without a
         * click whenever the list is not empty.
         */
        private void populateContent(Vector tagDefinitions) {
            LDTagDefinition definition;
            Vector row,
                    content = new Vector();
            for (int i = 0; i < tagDefinitions.size(); i++) {
                definition = (LDTagDefinition) tagDefinitions.get(i);
                row = new Vector();
                row.add(0, definition.getName());
                row.add(1, definition.getDescription());
                content.add(row);
            }
            DefaultTableModel dataModel = (DefaultTableModel) getModel();
            dataModel.setDataVector(content, colNames);
            if (content.size() > 0) {
                getSelectionModel().addSelectionInterval(0, 0);
            }
        }
    }

    class TagDefinitionSelector extends JDialog implements ActionListener {
        private TagDefinitionTable table;
        private JButton setBt, unsetBt, cancelBt;

        private TagDefinitionSelector(JComponent comp) {
            // The dialog's owner is the nearest enclosing Frame of the button. The dialog is
            // modal.
            super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp), "", true);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setTitle("Tag Property Editor");
            table = new TagDefinitionTable();
            table.populateContent(tagDefinitions);
            setBt = new JButton("Set");
            // With an empty list there is no row to pick, so Set starts disabled.
            setBt.setEnabled(tagDefinitions.size() > 0);
            setBt.setToolTipText("Set the variable's tag to the selected TagDefinition");
            setBt.addActionListener(this);
            unsetBt = new JButton("Unset");
            unsetBt.setToolTipText("Clear the variable's tag setting");
            unsetBt.addActionListener(this);
            cancelBt = new JButton("Cancel");
            cancelBt.setToolTipText("Cancel the property editing");
            cancelBt.addActionListener(this);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(setBt);
            buttonPanel.add(unsetBt);
            buttonPanel.add(cancelBt);
            Container contentPane = getContentPane();
            contentPane.add(new JScrollPane(table), BorderLayout.CENTER);
            contentPane.add(buttonPanel, BorderLayout.SOUTH);
            pack();
            setLocationRelativeTo(comp);
        }

        /**
         * setValue here is the enclosing editor's method. Set stores the name from column 0.
         * Cancel skips both branches and only hides the dialog.
         */
        public void actionPerformed(ActionEvent ev) {
            if (ev.getSource().equals(setBt)) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    Object o = table.getValueAt(row, 0);
                    setValue(o);
                }
            } else if (ev.getSource().equals(unsetBt)) {
                setValue(null);
            }
            setVisible(false);
        }
    }
}
