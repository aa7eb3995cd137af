/*
 * Shows a modal about box with the product name, a version line and a two-column table of every
 * JVM system property, sorted by key. The constructor stacks four parts vertically: the title, the
 * property table, an empty spacer and an OK button. It then packs the dialog and centers it over
 * its parent. The OK button's action and closing the window both dispose the dialog, and main
 * opens it over a bare frame and exits once it closes.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class AboutDialog extends JBaseDialog implements ActionListener {

private static final String TITLE_ABOUT = "About CfcEditor";

//	To change to language specific ...	
private static final String PRODUCT_NAME = "CfcEditor";
private static final String VERSION = "Version: 0.1 December 2002";
private static final String COLUMN_PROP = "Property";
private static final String COLUMN_VALUE = "Value";
private static final String BORDERTEXT_PROPS = "System Properties";

private JButton okButton;
private JTable table;
private AboutTableModel dataModel;

/**
 * Read-only table model over a sorted snapshot of key/value pairs: row i shows the i-th key in
 * ascending order next to its value.
 */
private class AboutTableModel extends AbstractTableModel {               
    private TreeMap treeMap; 

    private Object[] keys;
    private Object[] values;

	//
	// Method Name 		: AboutTableModel
	// Purpose / Description 	: Constructor 
	// @param treeMap
	// @exceptions
	//
    public AboutTableModel(TreeMap treeMap) {
        this.treeMap = treeMap;

        keys = new Object[getRowCount()];
        values = new Object[getRowCount()];

        // A TreeMap's keySet and values both iterate in ascending key order, so keys[i] and
        // values[i] always come from the same entry; the arrays are a fixed snapshot, so later
        // changes to the map do not reach them.
        keys = this.treeMap.keySet().toArray();
        values = this.treeMap.values().toArray();
    }
    
	//
	// Method Name 	: getRowCount
	// Purpose / Description 	: Returns the value of RowCount 
	// @return int 
	// @exceptions
	//
    public int getRowCount() {
        // The row count is read from the map rather than from the arrays, so it matches them only
        // while the map stays unchanged after construction.
        return treeMap.size();
    }

	//
	// Method Name 	: getColumnCount
	// Purpose / Description 	: Returns the value of ColumnCount 
	// @return int 
	// @exceptions
	//
    public int getColumnCount() {
        return 2;
    }

	//
	// Method Name 	: getValueAt
	// Purpose / Description 	: Returns the value of ValueAt 
	// @param row
	// @param col 
	// @return Object 
	// @exceptions
	//
    public Object getValueAt(int row, int col) {
        // Column 0 is the property name and column 1 its value; any other column index yields
        // null.
        if (col == 0)
            return keys[row];
        
        if (col == 1)
            return values[row];
            
        return null;
    }
}
/**
 *	Description 	: Constructor for the class AboutDialog 
 *  @param parent
 */
public AboutDialog(JFrame parent) {
    // Passing true makes the dialog modal, so a caller of setVisible(true) waits until it is
    // closed.
    super(parent, TITLE_ABOUT, true);

	Container container = getContentPane();
	container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
	container.add(createTitlePanel());
	container.add(createPropertiesPanel());
	// This empty panel sits between the table and the button row as spacing in the vertical box.
	container.add(new JPanel(new BorderLayout()));
	container.add(createButtonPanel());
	// Closing from the window frame disposes the dialog, with the same result as pressing OK.
	addWindowListener(
		new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				JDialog dialog = (JDialog) e.getSource();
				dialog.dispose();
			}
		});
	pack();
    CommonUI.centerComponent(this, parent);
}

private JPanel createTitlePanel() {
	JPanel titlePanel = new JPanel(new BorderLayout());
	titlePanel.add(CommonUI.createLabel(PRODUCT_NAME), BorderLayout.NORTH);
	titlePanel.add(CommonUI.createLabel(VERSION), BorderLayout.SOUTH);
	return titlePanel;
}

private JPanel createPropertiesPanel() {
    JPanel propPanel = null;

    // The properties are copied into a TreeMap so the table lists them alphabetically; getProperty
    // returns null for any entry whose value is not a String.
    Properties p = System.getProperties();
    Iterator iterator = p.keySet().iterator();
    TreeMap treeMap = new TreeMap();
    
    // Sort System Properties
    while (iterator.hasNext()) {
        String key = (String) iterator.next();
        treeMap.put(key, p.getProperty(key));
    }
    
    dataModel = new AboutTableModel(treeMap);
    DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
    
    // Add 2 columns....
    TableColumn tc = new TableColumn();
    tc.setHeaderValue(COLUMN_PROP);
    tc.setPreferredWidth(150);
    tc.setMinWidth(25);
    columnModel.addColumn(tc);
    tc = new TableColumn(1);
    tc.setHeaderValue(COLUMN_VALUE);
    tc.setPreferredWidth(200);
    columnModel.addColumn(tc);
    
    table = new JTable(dataModel, columnModel);
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(350, 200));
    
    propPanel = new JPanel(new BorderLayout());
    propPanel.add(scrollPane, BorderLayout.CENTER);
    propPanel.setBorder(CommonUI.createBorder(BORDERTEXT_PROPS));
    return propPanel;
}

private JPanel createButtonPanel() {
	
	okButton = CommonUI.createButton(CommonUI.BUTTONTEXT_OK, this, 'O');
	
	JPanel buttonPanel = new JPanel();
	
	buttonPanel.add(okButton);

	return buttonPanel;
}

//
// Method Name 		: actionPerformed
// Purpose / Description 	: Action Performed 
// @param e
// @return void 
// @exceptions
//
public void actionPerformed(ActionEvent e) {
	// Every action event routed here disposes the dialog, without checking its source.
	dispose();
}

//
// Method Name 		: main
// Purpose / Description 	: Main Method 
// @param argv
// @return void 
// @exceptions
//
public static void main(String argv[]) {
	JFrame aFrame = new JFrame();
	aFrame.setLocation(200, 200);
	
	AboutDialog aboutDialog = new AboutDialog(aFrame);
	// Because the dialog is modal, setVisible blocks until the dialog is disposed, and only then
	// does exit run.
	aboutDialog.setVisible(true);
    System.exit(0);
}

/**
 * Hides the dialog without disposing it, unlike the OK and window-close paths.
 */
protected void closeDialog() {
	this.setVisible(false);
}

}
