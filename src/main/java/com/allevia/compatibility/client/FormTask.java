/*
 * Task whose new instances get task type 160 and which can build task items pointing at a form
 * looked up by name.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.dataobjects.DFormTask;
import com.allevia.plantops.common.dataobjects.DTask;

public class FormTask extends Task {

  protected FormTask(Server server) {
    super(server);
    setTaskType((short) 160);
  }

  protected FormTask(DFormTask task,Server server) {
    super(task,server);
  }

  public String getClassType() {
    return "FormTask";
  }

  public TaskItem createNewFormTaskItem(String formName){
      TaskItem ti = ManagerSupport.createTaskItem(null,this);
	    // Any failure in the lookup is swallowed. The item is still added and the task is still
	    // flagged as changed, but the item then has neither a form key nor a form name.
	    try {
		    ti.setFormKey(ServerImpl.getDefaultServer().getFormManager().getObject(formName).getKey());
		    ti.setFormName(formName);
	    } catch (Exception e) {}
      taskItemDepListSupport.addObject(ti);
      DTask task = (DTask)getInnerData();
      task.setTaskItemChanged(true);
      return ti;
  }
}
