/*
 * Base grid for editing panes that builds styled labels, text fields, check boxes and buttons and
 * tracks whether the user has changed any value. Text fields and check boxes made here carry
 * listeners that mark the pane dirty and report it to the pane changer as the current component,
 * while restore clears that state. Edits only count once a changer has been set; with none set,
 * the dirty flag never changes. Validation helpers turn a missing value into a localized
 * invalid-field message.
 */
package com.talvaria.eventmanager.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Grid;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ChangeEvent;
import nextapp.echo2.app.event.ChangeListener;

/** Abstract base class for a WorkPane that configures some text UI components. */
@SuppressWarnings("serial")
abstract class WorkerGrid extends Grid implements IWorkPaneChangeAware, IWorkPaneWithContext {
	private IWorkPaneChanger workPaneChanger_ = null;
	boolean dirty_ = false;

	// implement IWorkPaneChangeAware
	public void setWorkPaneChanger(IWorkPaneChanger workPaneChanger) {
		workPaneChanger_ = workPaneChanger;
	}

	/**
	 * Sets the dirty property to true if the "text" value on the event is 
	 * different from the old value.
	 */
	protected void setDirtyTrue(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("text")) {
			// Dirty when text appears from null or text changes: null to "" is not dirty, null to
			// "a" is, "a" to "a" is not, "a" to null is.
			boolean dirty = (evt.getOldValue() == null &&
					evt.getNewValue() != null && evt.getNewValue().toString().length() != 0) || 
				(evt.getOldValue() != null && !evt.getOldValue().equals(evt.getNewValue()));
			if (dirty && workPaneChanger_ != null) {
				workPaneChanger_.setComponent(this);
				dirty_ = true;
			}
		}
	}
	
	/**
	 * Any check box state change counts as an edit, with no comparison of old and new values.
	 */
	protected void setDirtyTrue(ChangeEvent e) {
		if (workPaneChanger_ != null) {
			workPaneChanger_.setComponent(this);
			dirty_ = true;
		}
	}
	
	protected boolean isDirty() {
		return dirty_;
	}

	/**
	 * Without a changer the flag is left as it is, so a dirty pane stays dirty.
	 */
	protected void setDirtyFalse() {
		if (workPaneChanger_ != null) {
			workPaneChanger_.setComponent(null);
			dirty_ = false;
		}
	}
	
	// implement IWorkPaneWithContext
	public void setContext(Properties context) {
		// override in subclass if you need to handle this
	}
	
	// callbacks that subclasses can override
	protected void doSubmit(ActionEvent event) {
		// callback to do something when the submit button is pressed.
	}

	/**
	 * The default restore only clears the dirty state and reloads no values.
	 */
	protected void doRestore(final ActionEvent event) {
		setDirtyFalse();
	}

	/**
	 * Default constructor. Calls the initComponents() method.
	 */
	public WorkerGrid() {
		super();
		// initComponents is private, so the style is applied before any subclass constructor body
		// runs.
		initComponents();
	}
	
	/**
	 * Applies the grid's style.
	 */
	private void initComponents() {
		this.setStyleName("WorkerGrid");
	}

	/**
	 * Returns null when the value is present; null and the empty string both yield the message.
	 */
	protected String checkString(String key, String value) {
		if (value != null && value.length() > 0) {
			return null;
		}
		return getInvalidFieldMessage(key);
	}

	/**
	 * Same test as checkString, but throws the message as an Exception instead of returning it.
	 */
	protected String getText(String key, TextField field) throws Exception {
		String value = field.getText();
		if (value != null && value.length() > 0) {
			return value;
		}
		throw new Exception(getInvalidFieldMessage(key));
	}
	
	protected String getInvalidFieldMessage(String key) {
		return Messages.getFormattedString("ServerConfigScreen.InvalidField", 
			new String[] { Messages.getString(key) });
	}

	/**
	 * The dialog sits at position plus offset on each axis and is added to the default window's
	 * content.
	 */
	protected void displayMessage(String sKey, String sMessage, Extent positionX, Extent positionY, Extent offsetX, Extent offsetY) {
		MessageDialog md = new MessageDialog(Messages.getString(sKey), sMessage, 1);
		md.setPositionX(Extent.add(positionX, offsetX));
		md.setPositionY(Extent.add(positionY, offsetY));
		this.getApplicationInstance().getDefaultWindow().getContent().add(md);
	}

	protected Label getLabel(String key) {
		Label label = new Label();
		label.setText(Messages.getString(key));
		// The tooltip text is looked up under the label key with ".ToolTip" appended.
		label.setToolTipText(Messages.getString(key + ".ToolTip"));
		label.setStyleName("WorkerGrid.Col0.Label");
		return label;
	}

	protected TextField getTextField() {
		TextField field = new TextField();
		field.setStyleName("WorkerGrid.TextField");
		field.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setDirtyTrue(evt);
			} 
		});
		return field;
	}
	
	protected CheckBox getCheckBox(String key) {
		CheckBox check = new CheckBox();
		check.setStyleName("WorkerGrid.CheckBox");
		check.setText(Messages.getString(key));
		check.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				setDirtyTrue(e);
			}
		});
		return check;
	}
	
	protected Button getButton(String buttonKey) {
		Button button = new Button(Messages.getString(buttonKey));
		button.setToolTipText(Messages.getString(buttonKey + ".ToolTip"));
		button.setStyleName("Common.Button");
		return button;
	}
}
