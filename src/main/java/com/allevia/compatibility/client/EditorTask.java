/*
 * Task subclass for editor tasks. A new instance is stamped with a fixed task type, and the class
 * adds creation of editor task items and a confirm-on-delete setting stored on the task data.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DEditorTask;
import com.allevia.plantops.common.dataobjects.DTask;

/**
 * An instance of this class provides information about an editor task.
 */
public class EditorTask
    extends Task
{
    protected EditorTask (Server server)
    {
        super (server);
        // This is the same type code 159 that EditorTaskFilter restricts its searches to.
        setTaskType ((short) 159);
    }

    protected EditorTask (DEditorTask dEditorTask, Server server)
    {
        super (dEditorTask, server);
    }

    public String getClassType ()
    {
        return "EditorTask";
    }

    public TaskItem createNewEditorTaskItem (String originalClassName)
    {
        // The new item joins the task's item list, and the task data is flagged as having changed
        // items; the caller gets the item back to finish configuring it.
        TaskItem taskItem = ManagerSupport.createTaskItem (null, this);

        taskItem.setClassName (originalClassName);
        taskItemDepListSupport.addObject (taskItem);
        ((DTask) getInnerData ()).setTaskItemChanged (true);
        return taskItem;
    }

    public boolean getConfirmOnDelete ()
    {
        return ((DTask) getInnerData ()).isConfirmOnDelete ();
    }

    public void setConfirmOnDelete (boolean confirmOnDelete)
    {
        // The old value is read from the task data before the change so the event carries both
        // values.
        DTask dTask = (DTask) getInnerData ();
        boolean oldConfirmOnDelete = dTask.isConfirmOnDelete ();

        dTask.setConfirmOnDelete (confirmOnDelete);
        firePropertyChange ("confirmOnDelete",
                            oldConfirmOnDelete, confirmOnDelete);
    }
}
