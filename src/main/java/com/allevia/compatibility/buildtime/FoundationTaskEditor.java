/*
 * Declares what the panels need from an editor: the task being edited, a way to add an item, and a
 * way to set the message pack, plus twelve integer constants numbered 1 to 12.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Task;

/**
 * An interface to provide message pack support. 
 */
public interface FoundationTaskEditor
{
   int SHORT_DESCRIPTION = 1;
   int TOOLTIP = 2;
   int FORMNAME = 3;
   int STANDARD_IMG = 4;
   int TOUCH_SCREEN_IMG = 5;
   int RUN_TASK_PRIVILEGE = 6;
   int CREATE_TASK_PRIVILEGE = 7;
   int UPDATE_TASK_PRIVILEGE = 8;
   int DELETE_TASK_PRIVILEGE = 9;
   int TASKS = 10;
   int MASTHEAD_LEFT_IMAGE = 11;
   int MASTHEAD_RIGHT_IMAGE = 12;
   
   public Task getBeingEditedTask();

   public void addItem(Object item);

   public void setMessagePack(DsMessages mp);
}
