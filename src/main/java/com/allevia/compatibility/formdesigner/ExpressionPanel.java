/*
 * Swing editor for a single Expression, laid out in three tabs. Settings has the script editor and
 * the Enabled and Break on true checkboxes. Scope has seven name fields in three groups. Info
 * shows the last value and the last error, read-only. Listeners write each edit straight into the
 * current Expression, and setExpression loads an Expression into the fields. Because the scope
 * setters clear the other groups only inside the Expression, the other text fields keep whatever
 * they show.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pnuts.lang.Pnuts;

public class ExpressionPanel extends JPanel implements DocumentListener {
    /**
     * Current target of edits; while it is null every listener skips writing.
     */
    private Expression ex;
    private ScriptEditor scriptEditor;

    private JTextField tfEventSheetName;
    private JTextField tfContainerName;
    private JTextField tfDefinitionName;
    private JTextField tfFormName;
    private JTextField tfComponentName;
    private JTextField tfEventName;
    private JTextField tfSubroutineName;
    private JCheckBox cbBreakOnTrue;
    private JCheckBox cbEnabled;
    private JTextArea taValue;
    private JTextArea taLastError;

    public ExpressionPanel() {
	super();

	setLayout(new BorderLayout());
	setPreferredSize(new Dimension(601, 307));

	JTabbedPane tabs = new JTabbedPane();

	// Tabs are added in the order Settings, Scope, Info.
	tabs.addTab("Settings", createSettingsPanel());
	tabs.addTab("Scope", createScopePanel());
	tabs.addTab("Info", createInfoPanel());

	add(tabs, BorderLayout.CENTER);
    }

    private JPanel createSettingsPanel() {
	JPanel panel = new JPanel(new BorderLayout());

	scriptEditor = new ScriptEditor();
	scriptEditor.setToolbarVisible(false);
	scriptEditor.setInfoVisible(false);

	JToolBar toolbar = new JToolBar();
	toolbar.setFloatable(false);
	toolbar.addSeparator(new Dimension(10, 10));
	cbEnabled = new JCheckBox("Enabled");
	// The enabled flag is written as soon as the box is toggled, with no apply step.
	cbEnabled.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		if (ex != null) {
		    ex.setEnabled(cbEnabled.isSelected());
		}
	    }
	});
	toolbar.add(cbEnabled);
	toolbar.addSeparator(new Dimension(20, 10));
	cbBreakOnTrue = new JCheckBox("Break on true");
	cbBreakOnTrue.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
		if (ex != null) {
		    ex.setDoBreak(cbBreakOnTrue.isSelected());
		}
	    }
	});
	toolbar.add(cbBreakOnTrue);
	panel.add(toolbar, BorderLayout.NORTH);

	panel.add(scriptEditor, BorderLayout.CENTER);

	return panel;
    }

    /**
     * All three document callbacks go through update, whatever kind of change fired them.
     */
    public void changedUpdate(DocumentEvent e) {
	update();
    }

    public void insertUpdate(DocumentEvent e) {
	update();
    }

    public void removeUpdate(DocumentEvent e) {
	update();
    }

    /**
     * The full script text is copied on every change. An empty script reaches the Expression as ""
     * and is stored as null.
     */
    private void update() {
	if (ex != null) {
	    ex.setExpression(scriptEditor.getScript());
	}
    }

    private JPanel createScopePanel() {
	tfEventSheetName = new JTextField();
	// Each scope field pushes its whole text on every keystroke. Entering a name therefore runs
	// the setter's clearing of the other groups right away.
	tfEventSheetName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    // This update is local to the listener and shadows the panel's own update method.
	    private void update() {
		if (ex != null) {
		    ex.setEventSheetName(tfEventSheetName.getText());
		}
	    }
	});

	tfContainerName = new JTextField();
	tfContainerName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    private void update() {
		if (ex != null) {
		    ex.setContainerName(tfContainerName.getText());
		}
	    }
	});

	tfDefinitionName = new JTextField();
	tfDefinitionName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    private void update() {
		if (ex != null) {
		    ex.setDefinitionName(tfDefinitionName.getText());
		}
	    }
	});

	tfFormName = new JTextField();
	tfFormName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    private void update() {
		if (ex != null) {
		    ex.setFormName(tfFormName.getText());
		}
	    }
	});

	tfComponentName = new JTextField();
	tfComponentName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    private void update() {
		if (ex != null) {
		    ex.setComponentName(tfComponentName.getText());
		}
	    }
	});

	tfEventName = new JTextField();
	tfEventName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    private void update() {
		if (ex != null) {
		    ex.setEventName(tfEventName.getText());
		}
	    }
	});

	tfSubroutineName = new JTextField();
	tfSubroutineName.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		update();
	    }

	    public void insertUpdate(DocumentEvent e) {
		update();
	    }

	    public void removeUpdate(DocumentEvent e) {
		update();
	    }

	    private void update() {
		if (ex != null) {
		    ex.setSubroutineName(tfSubroutineName.getText());
		}
	    }
	});

	// two-column grid constraints; rows 3 and 7 hold full-width separators
	GridBagConstraints[][] gbc = new GridBagConstraints[9][2];
	// Column 0 holds the labels and gets an 8-pixel right inset. Column 1 holds the fields and
	// takes all horizontal weight. In rows 3 and 7 only the column 0 constraint is used; its
	// gridwidth of 2 spans both columns.
	for (int row = 0; row < gbc.length; row++) {
	    for (int col = 0; col < gbc[row].length; col++) {
		if (row == 3 || row == 7) {
		    gbc[row][col] = new GridBagConstraints();
		    gbc[row][col].fill = GridBagConstraints.HORIZONTAL;
		    gbc[row][col].gridx = col;
		    gbc[row][col].gridy = row;
		    gbc[row][col].gridwidth = 2;
		    gbc[row][col].weightx = 100;
		    gbc[row][col].weighty = 100;
		} else {
		    gbc[row][col] = new GridBagConstraints();
		    gbc[row][col].fill = GridBagConstraints.HORIZONTAL;
		    gbc[row][col].gridx = col;
		    gbc[row][col].gridy = row;
		    if (col == 1) {
			gbc[row][col].weightx = 100;
		    } else {
			gbc[row][col].insets = new Insets(0, 0, 0, 8);
		    }
		    gbc[row][col].weighty = 100;
		}

	    }
	}

	// Rows 0–2 hold the event sheet group, 4–6 the form group and 8 the subroutine name, with
	// separators in rows 3 and 7.
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	panel.add(new JLabel("Event Sheet Name:", SwingConstants.RIGHT), gbc[0][0]);
	panel.add(tfEventSheetName, gbc[0][1]);
	panel.add(new JLabel("Container Name:", SwingConstants.RIGHT), gbc[1][0]);
	panel.add(tfContainerName, gbc[1][1]);
	panel.add(new JLabel("Definition Name:", SwingConstants.RIGHT), gbc[2][0]);
	panel.add(tfDefinitionName, gbc[2][1]);

	panel.add(new JSeparator(), gbc[3][0]);

	panel.add(new JLabel("Form Name:", SwingConstants.RIGHT), gbc[4][0]);
	panel.add(tfFormName, gbc[4][1]);
	panel.add(new JLabel("Component Name:", SwingConstants.RIGHT), gbc[5][0]);
	panel.add(tfComponentName, gbc[5][1]);
	panel.add(new JLabel("Event Name:", SwingConstants.RIGHT), gbc[6][0]);
	panel.add(tfEventName, gbc[6][1]);

	panel.add(new JSeparator(), gbc[7][0]);

	panel.add(new JLabel("Subroutine Name:", SwingConstants.RIGHT), gbc[8][0]);
	panel.add(tfSubroutineName, gbc[8][1]);

	panel.setBorder(UIConstants.dialogBorder);

	return panel;
    }

    private JPanel createInfoPanel() {
	// A zero-row, one-column GridLayout stacks the value panel and the error panel at equal
	// height.
	JPanel panel = new JPanel(new GridLayout(0, 1));

	// last expression value
	JPanel p1 = new JPanel(new BorderLayout());
	JLabel label = new JLabel("Last Expression value:");
	taValue = new JTextArea();
	taValue.setEditable(false);
	JScrollPane sp = new JScrollPane(taValue);
	p1.add(label, BorderLayout.NORTH);
	p1.add(sp, BorderLayout.CENTER);

	// last error value
	JPanel p2 = new JPanel(new BorderLayout());
	label = new JLabel("Last Error");
	taLastError = new JTextArea();
	taLastError.setEditable(false);
	sp = new JScrollPane(taLastError);
	p2.add(label, BorderLayout.NORTH);
	p2.add(sp, BorderLayout.CENTER);

	panel.add(p1);
	panel.add(p2);

	return panel;
    }

    protected void setExpression(Expression ex) {
	// The new expression is assigned only after the fields are filled, so the document listeners
	// fired by setText write nothing into it and its stored scope stays as it was.
	this.ex = null;
	if (ex != null) {
	    scriptEditor.setScript(ex.getExpression(), null, this);
	    tfEventSheetName.setText(ex.getEventSheetName());
	    tfContainerName.setText(ex.getContainerName());
	    tfDefinitionName.setText(ex.getDefinitionName());

	    tfFormName.setText(ex.getFormName());
	    tfComponentName.setText(ex.getComponentName());
	    tfEventName.setText(ex.getEventName());

	    tfSubroutineName.setText(ex.getSubroutineName());
	    cbBreakOnTrue.setSelected(ex.getDoBreak());
	    cbEnabled.setSelected(ex.isEnabled());

	    // The value is formatted with Pnuts.format for display; the error message is shown as
	    // stored.
	    taValue.setText(Pnuts.format(ex.getValue()));
	    taLastError.setText(ex.getLastError());
	    this.ex = ex;
	} else {
	    // With no expression every field is emptied and both boxes are unchecked. ex stays null,
	    // so later edits are not written anywhere.
	    scriptEditor.setScript("", null, this);
	    tfEventSheetName.setText("");
	    tfContainerName.setText("");
	    tfDefinitionName.setText("");

	    tfFormName.setText("");
	    tfComponentName.setText("");
	    tfEventName.setText("");

	    tfSubroutineName.setText("");
	    cbBreakOnTrue.setSelected(false);
	    cbEnabled.setSelected(false);

	    taValue.setText("");
	    taLastError.setText("");

	}
    }

}
