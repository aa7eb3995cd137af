package com.allevia.compatibility.client;

import java.util.Vector;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DExceptionDay;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;

/**
 * A schedule of working days, shifts and exception days for resources.
 */
public class WorkSchedule extends Keyed {

	private DWorkSchedule data;

	protected WorkSchedule(Server server) {
		this(new DWorkSchedule(), server);
		markNew();
	}

	protected WorkSchedule(DWorkSchedule data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "WorkSchedule";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DWorkSchedule data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the WorkSchedule at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	// ---- generated accessors

	/**
	 * The shifts of the schedule.
	 */
	public Vector getShifts() {
		Vector result = new Vector();
		DShift[] shifts = data.getShifts();
		for (int i = 0; shifts != null && i < shifts.length; i++)
			result.add(ManagerSupport.createShift(shifts[i], getServer()));
		return result;
	}

	public void setShifts(Vector shifts) {
		Vector old = getShifts();
		DShift[] array = new DShift[shifts != null ? shifts.size() : 0];
		for (int i = 0; i < array.length; i++)
			array[i] = ManagerSupport.getData((Shift) shifts.get(i));
		data.setShifts(array);
		markChanged();
		firePropertyChange("shifts", old, shifts);
	}

	public DExceptionDay[] getExceptionDays() {
		return data.getExceptionDays();
	}

	public DWorkDay[] getWorkDays() {
		return data.getWorkDays();
	}
}
