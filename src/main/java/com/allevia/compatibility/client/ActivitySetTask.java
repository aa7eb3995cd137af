/*
 * Defines the task kind with type code 158 that holds activity-set task items. The server-side
 * constructor sets the type and immediately builds one task item with its standard display items.
 * The constructor that takes a data object does neither, so a loaded task keeps the items it
 * already has. getDisplayItem reads back the display items by location, and the paused navigator
 * panel is only stored and returned here.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Panel;
import com.allevia.plantops.common.dataobjects.DActivitySetTask;
import com.allevia.plantops.common.dataobjects.DDisplayItem;

import java.util.List;

public class ActivitySetTask extends Task
{
	/**
	 * Only changes through setPausedNavigator; nothing in this class assigns it otherwise.
	 */
	Panel pausedNavigator;

	protected ActivitySetTask(Server s)
	{
		super(s);
		setTaskType((short) 158);
	    // The null activity set means the first task item starts without one attached.
	    createNewActivitySetTaskItem((ActivitySet)null);
	}

	public String getClassType()
	{
		return "ActivitySetTask";
	}

	protected ActivitySetTask(final DActivitySetTask taskData, Server server)
	{
		super(taskData, server);
	}

	public TaskItem createNewActivitySetTaskItem(ActivitySet activitySet)
	{
		TaskItem taskItem = ManagerSupport.createTaskItem(null, this);
		// The activity set is attached only when one is given, so passing null leaves the item's
		// default in place.
		if (activitySet != null)
			taskItem.setActivitySet(activitySet);
		taskItemDepListSupport.addObject(taskItem);
	    // Every call builds a fresh set of eight display items at locations 10, 21 to 26 and 30,
	    // in that array order, and passes their data objects to activitySetTaskInitialize.
	    DDisplayItem [] initDisplayItems = new DDisplayItem[8];
        DisplayItem displayItem = ManagerSupport.createDisplayItem(null, this);
        displayItem.setLocation((short) 10);
        initDisplayItems[0] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 21);
        initDisplayItems[1] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 22);
        initDisplayItems[2] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 23);
        initDisplayItems[3] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 24);
        initDisplayItems[4] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 25);
        initDisplayItems[5] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 26);
        initDisplayItems[6] = ManagerSupport.getData(displayItem);
	    displayItem = ManagerSupport.createDisplayItem(null, this);
	    displayItem.setLocation((short) 30);
        initDisplayItems[7] = ManagerSupport.getData(displayItem);
	    activitySetTaskInitialize(initDisplayItems);
		return taskItem;
	}
	
	/**
	 * This is a linear scan that returns the first display item whose location matches, or null
	 * when none does.
	 */
	public DisplayItem getDisplayItem(short location)
    {
		DisplayItem disp = null;
		List list = this.displayItemDepListSupport.getAllObjects();
		for (int i = 0; i < list.size(); i++)
	    {
			DisplayItem di = (DisplayItem)list.get(i);
			if (di.getLocation() == location)
		    {
				disp = di;
				break;
		    }
	    }
		return disp;
    }

	public Panel getPausedNavigator()
	{
		return pausedNavigator;
	}

	public void setPausedNavigator(Panel p)
	{
		pausedNavigator = p;
	}
}
