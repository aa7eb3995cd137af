/*
 * Links a task group to one task. The inner record holds the task key, task type and order, while
 * the Task object is cached after the first lookup. setTask fills both; getTask loads it lazily
 * from the manager that matches the stored type.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;

import java.util.List;

public class TaskGroupTaskRelationship extends Dependent implements ILinkObject {

	private DTaskGroupTaskRelationship dTaskGroupTaskRel;
	/**
	 * Null until setTask or a successful getTask, and setInnerData leaves it unchanged.
	 */
	private Task task;

	protected TaskGroupTaskRelationship(Categorical parent)
	{
		this(new DTaskGroupTaskRelationship(), parent);
		markNew();
	}

	protected TaskGroupTaskRelationship(Server server)
	{
		this(new DTaskGroupTaskRelationship(), server);
		markNew();
	}

	protected TaskGroupTaskRelationship(DTaskGroupTaskRelationship dTaskGroupTaskRel, Categorical parent)
	{
		super(dTaskGroupTaskRel, parent);
		this.dTaskGroupTaskRel = dTaskGroupTaskRel;
		initialize();
	}

	protected TaskGroupTaskRelationship(DTaskGroupTaskRelationship dTaskGroupTaskRel, Server server)
	{
		super(dTaskGroupTaskRel, server);
		this.dTaskGroupTaskRel = dTaskGroupTaskRel;
		initialize();
	}

	protected Object getInnerData()
	{
		super.getInnerData();
		return dTaskGroupTaskRel;
	}

	/** For internal use only */
	protected void setInnerData(DTaskGroupTaskRelationship dTaskGroupTaskRel)
	{
		super.setInnerData(dTaskGroupTaskRel);
		this.dTaskGroupTaskRel = dTaskGroupTaskRel;
		if (this.dTaskGroupTaskRel != null) {
			fireRefreshed();
		}
	}

	private void initialize()
	{
		// nothing to do
	}

	public String getClassType()
	{
		return "TaskGroupTaskRelationship";
	}

	//==================================================
	// Other methods
	//==================================================

	public String toString() {
		// Reads the cached field instead of calling getTask, so it gives an empty string until the
		// task is loaded and never calls the server; getTask's error log depends on this.
		if (task == null) {
			return "";
		} else {
			return task.getName();
		}
	}

	//==================================================
	// Property Accessor methods
	//==================================================

	/**
	 * Returns the task property, loading it by task type on first access.
	 */
	public Task getTask()
	{
		if (task == null) {
			try {
				Object taskObject = null;
				// The stored task type picks the manager that resolves the key, and any type not
				// listed falls to the general task manager.
				switch (dTaskGroupTaskRel.getTaskType())
				{
					case 160:
						taskObject = getServerImpl().getFormTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
						break;
					case 159:
						taskObject = getServerImpl().getEditorTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
						break;
					case 158:
						taskObject = getServerImpl().getActivitySetTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
						break;
					default:
						taskObject = getServerImpl().getTaskManager().getObject(dTaskGroupTaskRel.getTaskKey());
				}

				// A null lookup keeps the cache empty, so the next call retries; failures are
				// logged and return null.
				if (taskObject != null) {
					task = (Task)taskObject;
				}
			}
			catch (AlleviaException ex) {
				EventLog.logException(ex, this, "getTask(" + this.toString() + ")");
			}
		}

		return(task);
	}

	public int getTaskOrder()
	{
		return dTaskGroupTaskRel.getTaskOrder();
	}

	public void setTaskOrder(int taskOrder)
	{
		dTaskGroupTaskRel.setTaskOrder(taskOrder);
	}

	/**
	 * task must be non-null because its key and type are read. TaskGroup passes the relationship
	 * count plus one, so three existing links give order 4.
	 */
	public void setTask(Task task, int taskOrder)
	{
		this.task = task;
		dTaskGroupTaskRel.setTaskKey(task.getKey());
		dTaskGroupTaskRel.setTaskType(task.getTaskType());
		dTaskGroupTaskRel.setTaskOrder(taskOrder);
	}

	//==================================================
	// Other methods
	//==================================================

	public void getLinkedObject(List al)
	{
		appendLinks(al, getTask());
	}

}
