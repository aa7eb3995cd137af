package com.talvaria.eventmanager.sheet;

/**
 * Watches one work schedule: fires workScheduleChanged when the schedule it names is changed,
 * with the schedule as argument workSchedule (and logs it when logEvent is set).
 */
public class WorkScheduleEventContainer extends EventDefinitionContainer implements java.beans.PropertyChangeListener {
	private String workScheduleName;
	private boolean logEvent = false;

	public WorkScheduleEventContainer() {
		super(WorkScheduleEventDefinition.class);
	}

	public String getBaseName() {
		return "esWorkSchedule";
	}

	public String getWorkScheduleName() { return workScheduleName; }
	public void setWorkScheduleName(String s) { String o = workScheduleName; workScheduleName = s; changes.firePropertyChange("workScheduleName", o, s); }
	public boolean isLogEvent() { return logEvent; }
	public void setLogEvent(boolean b) { boolean o = logEvent; logEvent = b; changes.firePropertyChange("logEvent", o, b); }

	/**
	 * Set only while a listener is registered, so stop_ knows what to detach. Transient, so
	 * serialization skips it.
	 */
	private transient com.allevia.compatibility.client.WorkSchedule watched;

	/** Watches the named schedule of the sheet's server while the sheet runs. */
	protected void start_() {
		// Detaches the earlier schedule first, so a restart or a renamed schedule never leaves a
		// second listener behind.
		stop_();
		EventSheet sheet = getEventSheet();
		// A null or blank name, or a missing sheet or server, leaves nothing watched and logs
		// nothing. The lookup below uses the name as stored, untrimmed.
		if (workScheduleName == null || workScheduleName.trim().length() == 0 || sheet == null || sheet.getServer() == null) {
			return;
		}
		try {
			watched = (com.allevia.compatibility.client.WorkSchedule) sheet.getServer().getWorkScheduleManager().getObject(workScheduleName);
			if (watched != null) {
				watched.addPropertyChangeListener(this);
			} else {
				// A missing schedule is logged, not thrown. The container stays idle until it is
				// started again.
				logError("No work schedule named " + workScheduleName, this, "start_");
			}
		} catch (Exception e) {
			logException(e, this, "start_");
		}
	}

	protected void stop_() {
		if (watched != null) {
			watched.removePropertyChangeListener(this);
			watched = null;
		}
	}

	/** Fires when the changed object is the named schedule. */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		Object src = evt.getSource();
		String name = null;
		if (src instanceof com.allevia.compatibility.client.WorkSchedule) {
			name = ((com.allevia.compatibility.client.WorkSchedule) src).getName();
		}
		// The source's name must equal workScheduleName exactly. A disabled container ignores
		// changes but stays registered.
		if (name != null && name.equals(workScheduleName) && isEnabled()) {
			if (logEvent) {
				logMessage("Work schedule " + name + " changed: " + evt.getPropertyName(), this, "propertyChange");
			}
			fireEvent("workScheduleChanged", new com.allevia.compatibility.ui.ScriptArgument[] {
				new com.allevia.compatibility.ui.ScriptArgument("workSchedule", src)});
		}
	}
}
