package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.core.utility.Utility;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;

/**
 *  Data model for the breakpoint list
 */

public class  BreakpointModel extends AbstractListModel
{
  /**
   * Nested maps: form name to component name to event name to a list of Integer lines. The
   * event-sheet map has the same shape; the subroutine map goes straight from name to list.
   */
  private static HashMap formBreakpoints;
  private static HashMap subroutineBreakpoints;
  private static ArrayList breakpoints;
  /**
   * The most recently constructed instance; the static setters fire list events only through it,
   * and skip events when it is null.
   */
  private static BreakpointModel model = null;
  private  AbstractAction clearBreakpointsAction;
  private static HashMap eventSheetBreakpoints;

  /**
   *  Constructor for the ListModel
   *
   *  @procedure BreakpointModel.  BreakpointModel. BreakpointModel
   *
   */
  public BreakpointModel(AbstractAction clearBreakpoints)
  {
    clearBreakpointsAction = clearBreakpoints;

    int firstIndex = 0;
    int lastIndex = 0;

    // Each construction empties the flat list and rebuilds it from the maps.
    if (breakpoints == null)
    {
      breakpoints = new ArrayList();
    }
    else
    {
      breakpoints.clear();
    }
    {
      if ((formBreakpoints != null) && (formBreakpoints.size() > 0))
      {
        //  Process the form breakpoints
        Object[] forms = formBreakpoints.keySet().toArray();

        for (int i = 0; i < forms.length; i++)
        {
          HashMap components = (HashMap)formBreakpoints.get(forms[i]);
          Object[] componentNames = components.keySet().toArray();

          for (int j = 0; j < componentNames.length; j++)
          {
            HashMap eventHash = (HashMap)components.get(componentNames[j]);
            Object[] events = eventHash.keySet().toArray();

            for (int k = 0; k < events.length; k++)
            {
              ArrayList list = (ArrayList)eventHash.get(events[k]);

              for (int m  = 0; m < list.size(); m++)
              {
                breakpoints.add(new BreakpointInfo(forms[i].toString(), componentNames[j].toString(),
                                                   events[k].toString(), (Integer)list.get(m)));
              }
            }
          }
        }
      }
      if ((subroutineBreakpoints != null) && (subroutineBreakpoints.size() > 0))
      {
        Object[] subroutines = subroutineBreakpoints.keySet().toArray();

        for (int i = 0; i < subroutines.length; i++)
        {
          //  Process the subroutine breakpoints
          String name = subroutines[i].toString();
          ArrayList list = (ArrayList)subroutineBreakpoints.get(subroutines[i]);

          for (int j = 0; j < list.size(); j++)
          {
            breakpoints.add(new BreakpointInfo(name, (Integer)list.get(j)));
          }
        }
      }
      if ((eventSheetBreakpoints != null) && (eventSheetBreakpoints.size() > 0))
      {
        //  Process the event sheet breakpoints
        Object[] eventSheets = eventSheetBreakpoints.keySet().toArray();

        for (int i = 0; i < eventSheets.length; i++)
        {
          HashMap components = (HashMap)eventSheetBreakpoints.get(eventSheets[i]);
          Object[] componentNames = components.keySet().toArray();

          for (int j = 0; j < componentNames.length; j++)
          {
            HashMap eventHash = (HashMap)components.get(componentNames[j]);
            Object[] events = eventHash.keySet().toArray();

            for (int k = 0; k < events.length; k++)
            {
              ArrayList list = (ArrayList)eventHash.get(events[k]);

              for (int m  = 0; m < list.size(); m++)
              {
                // Only the stored direct container name is known here, so the rebuilt entry gets a
                // one-element container array. updateModel builds the full ancestor path instead,
                // so indexOf may fail to match these entries on later removal.
                breakpoints.add(new BreakpointInfo(eventSheets[i].toString(), new String[] {componentNames[j].toString()},
                                                   events[k].toString(), (Integer)list.get(m)));
              }
            }
          }
        }
      }
    }
    // Static field assigned through this; later events are fired on this newest instance.
    this.model = this;
    setAction();
  }

  /**
   *  Sets the Enabled property of the clearBreakpoints action.
   *    If the list contains any breakpoints then it is enabled otherwise it is disabled
   *
   *  @procedure BreakpointModel.setAction.setAction
   *
   */
  protected void setAction()
  {
    if (clearBreakpointsAction != null)
    {
      boolean enabled = breakpoints.size() > 0;

      clearBreakpointsAction.setEnabled(enabled);
    }
  }

  /**
   *  Clears all the breakpoints
   *
   *  @procedure BreakpointModel.clearAllBreakpoints.clearAllBreakpoints
   *
   */
  protected static void clearAllBreakpoints()
  {
    int firstIndex = 0;
    int lastIndex = 0;

    formBreakpoints = null;
    subroutineBreakpoints = null;
    eventSheetBreakpoints = null;

    if (breakpoints == null)
    {
      breakpoints = new ArrayList();
    }
    else
    {
      lastIndex = breakpoints.size() - 1;
      breakpoints.clear();
    }
    if (model != null)
    {
      model.fireContentsChanged(model, firstIndex, lastIndex);
    }
  }

  /**
   *  Gets the breakpoints for a given component and event
   *
   *  @procedure BreakpointModel.getBreakpoints.getBreakpoints
   *
   *  @param component Instance of CComponent.  Component to get breakpoints for
   *  @param event String.  Event name to get breakpoints for
   *
   *  @return ArrayList.  List of breakpoints or null if there are no any breakpoints for the component and the event
   */
  protected static ArrayList getBreakpoints(CComponent component, String event)
  {
    ArrayList breakpoint = null;

    // Returns null when there are no form breakpoints or an argument is null. Entries are keyed by
    // the component's top parent name plus its own name.
    if ((formBreakpoints != null) && (component != null) && (event != null))
    {
      String formName = component.getTopParent().getName();
      HashMap components = (HashMap)formBreakpoints.get(formName);

      if (components != null)
      {
        HashMap events = (HashMap)components.get(component.getName());

        if (events != null)
        {
          breakpoint = (ArrayList)events.get(event);
        }
      }
    }
    return(breakpoint);
  }

  /**
   *  Gets the breakpoints for a given event sheet and event
   *
   *  @procedure BreakpointModel.getBreakpoints.getBreakpoints
   *
   *  @param eventDefinition EventDefinition. EventDefinition to get breakpoints for
   *
   *  @return ArrayList.  List of breakpoints or null if there are no any breakpoints
   */
  protected static ArrayList getBreakpoints(EventDefinition eventDefinition)
  {
    ArrayList breakpoint = null;

    if ((eventSheetBreakpoints != null) && (eventDefinition != null))
    {
      String eventSheetName = eventDefinition.getEventSheet().getName();
      HashMap components = (HashMap)eventSheetBreakpoints.get(eventSheetName);

      if (components != null)
      {
        // Looks the event up under its direct parent's name only, not the full container path.
        HashMap events = (HashMap)components.get(eventDefinition.getParent().getName());

        if (events != null)
        {
          breakpoint = (ArrayList)events.get(eventDefinition.getName());
        }
      }
    }
    return(breakpoint);
  }

  /**
   *  Gets the breakpoints for a given subroutine
   *
   *  @procedure BreakpointModel.getBreakpoints.getBreakpoints
   *
   *  @param subroutine String.  Subroutine to get breakpoints for
   *
   *  @return ArrayList.  List of breakpoints or null if there are no any breakpoints for the subroutine
   */
  protected static ArrayList getBreakpoints(String subroutine)
  {
    ArrayList breakpoint = null;

    if ((subroutineBreakpoints != null) && (subroutine != null))
    {
      breakpoint = (ArrayList)subroutineBreakpoints.get(subroutine);
    }
    return(breakpoint);
  }

  /**
   *  Sets all the breakpoints for a specified component and event
   *
   *  @procedure BreakpointModel.setBreakpoints.setBreakpoints
   *
   *  @param component Instance of CComponent.  Component to set breakpoints for
   *  @param event String.  Event name to set breakpoints for
   *  @param breakpoint ArrayList.  List of breakpoints to set
   */
  protected static void setBreakpoints(CComponent component, String event, ArrayList breakpoint)
  {
    if (formBreakpoints == null)
    {
      formBreakpoints = new HashMap();
    }

    //  Get the components old breakpoint list
    ArrayList oldBreakpoints = getBreakpoints(component, event);
    String formName = component.getTopParent().getName();
    HashMap components = (HashMap)formBreakpoints.get(formName);

    if (components == null)
    {
      //  Form was not in the hash map.  We need to add it
      components = new HashMap();
      formBreakpoints.put(formName, components);
    }

    //  Adds or updates the events in the new ArrayList breakpoints
    String componentName = component.getName();
    HashMap events = (HashMap)components.get(componentName);

    if (events == null)
    {
      //  Component was not in the hash map.  We need to add it
      events = new HashMap();
      components.put(componentName, events);
    }
    events.put(event, breakpoint);

    // Must run after the map update; it compares the new list with the old one, not with the maps.
    updateModel(component, event, breakpoint, oldBreakpoints);
  }

  /**
   *  Sets all the breakpoints for a specified event sheet and event
   *
   *  @procedure BreakpointModel.setBreakpoints.setBreakpoints
   *
   *  @param eventDefinition EventDefinition.  EventDefinition to set breakpoints for
   *  @param breakpoint ArrayList.  List of breakpoints to set
   */
  protected static void setBreakpoints(EventDefinition eventDefinition, ArrayList breakpoint)
  {
    if (eventSheetBreakpoints == null)
    {
      eventSheetBreakpoints = new HashMap();
    }

    //  Get the components old breakpoint list
    ArrayList oldBreakpoints = getBreakpoints(eventDefinition);
    String eventSheetName = eventDefinition.getEventSheet().getName();
    HashMap components = (HashMap)eventSheetBreakpoints.get(eventSheetName);

    if (components == null)
    {
      //  Event sheet was not in the hash map.  We need to add it
      components = new HashMap();
      eventSheetBreakpoints.put(eventSheetName, components);
    }

    //  Adds or updates the events in the new ArrayList breakpoints
    String objectName = eventDefinition.getParent().getName();
    HashMap events = (HashMap)components.get(objectName);

    if (events == null)
    {
      //  Container was not in the hash map.  We need to add it
      events = new HashMap();
      components.put(objectName, events);
    }
    events.put(eventDefinition.getName(), breakpoint);

    updateModel(eventDefinition, breakpoint, oldBreakpoints);
  }

  /**
   *  Sets all the breakpoints for a specified subroutine
   *
   *  @procedure BreakpointModel.setBreakpoints.setBreakpoints
   *
   *  @param subroutine String.  Subroutine to set breakpoints for
   *  @param breakpoint ArrayList.  List of breakpoints to set
   */
  protected static void setBreakpoints(String subroutine, ArrayList breakpoint)
  {
    if (subroutineBreakpoints == null)
    {
      subroutineBreakpoints = new HashMap();
    }

    //  Get the components old breakpoint list
    ArrayList oldBreakpoints = getBreakpoints(subroutine);

    //  Adds or updates the events in the new ArrayList breakpoints
    subroutineBreakpoints.put(subroutine, breakpoint);
    updateModel(subroutine, breakpoint, oldBreakpoints);
  }

  /**
   *  Updates the model when a component and event is given and the list of breakpoints has changed
   *
   *  @procedure BreakpointModel.updateModel.updateModel
   *
   *  @param component Instance of CComponent.  Component to update breakpoints for
   *  @param event String.  Event name to update breakpoints for
   *  @param newBreakpoints ArrayList.  List of breakpoints to set
   *  @param oldBreakpoints ArrayList.  List of old breakpoints or null if no breakpoints for the component and event
   */
  private static void updateModel(CComponent component, String event, ArrayList newBreakpoints,
                                  ArrayList oldBreakpoints)
  {
    if (model == null)
    {
      return;
    }

    if (oldBreakpoints == null)
    {
      // A first-time set is treated as adding every new line.
      oldBreakpoints = new ArrayList();
    }

    ArrayList added = getAdded(newBreakpoints, oldBreakpoints);
    ArrayList removed = getRemoved(newBreakpoints, oldBreakpoints);
    String formName = component.getTopParent().getName();
    String controlName = component.getName();

    for (int i = 0; i < added.size(); i++)
    {
      //  Add to the model
      BreakpointInfo info = new BreakpointInfo(formName, controlName, event, (Integer)added.get(i));
      int index = breakpoints.size();

      breakpoints.add(info);
      model.fireIntervalAdded(model, index, index);
    }
    for (int i = 0; i < removed.size(); i++)
    {
      //  Remove from the model
      BreakpointInfo info = new BreakpointInfo(formName, controlName, event, (Integer)removed.get(i));
      int index = breakpoints.indexOf(info);

      // An entry missing from the list is ignored, not treated as an error.
      if (index >= 0)
      {
        breakpoints.remove(index);
        model.fireIntervalRemoved(model, index, index);
      }
    }
    model.setAction();
  }

  /**
   *  Updates the model when an event sheet, an event container and an event name is given
   *     and the list of breakpoints has changed
   *
   *  @procedure BreakpointModel.updateModel.updateModel
   *
   *  @param eventDefinition EventDefinition. EventDefinition to update breakpoints for
   *  @param newBreakpoints ArrayList.  List of breakpoints to set
   *  @param oldBreakpoints ArrayList.  List of old breakpoints or null if no breakpoints for the container and event
   */
  private static void updateModel(EventDefinition eventDefinition, ArrayList newBreakpoints, ArrayList oldBreakpoints)
  {
    if (model == null)
    {
      return;
    }

    if (oldBreakpoints == null)
    {
      oldBreakpoints = new ArrayList();
    }

    ArrayList added = getAdded(newBreakpoints, oldBreakpoints);
    ArrayList removed = getRemoved(newBreakpoints, oldBreakpoints);
    String eventSheetName = eventDefinition.getEventSheet().getName();
    // Unlike lookup and storage, list entries carry the full container path from the sheet down.
    String[] containerName = getParentContainerNames(eventDefinition);
    String eventName = eventDefinition.getName();

    for (int i = 0; i < added.size(); i++)
    {
      //  Add to the model
      BreakpointInfo info = new BreakpointInfo(eventSheetName, containerName, eventName, (Integer)added.get(i));
      int index = breakpoints.size();

      breakpoints.add(info);
      model.fireIntervalAdded(model, index, index);
    }
    for (int i = 0; i < removed.size(); i++)
    {
      //  Remove from the model
      BreakpointInfo info = new BreakpointInfo(eventSheetName, containerName, eventName, (Integer)removed.get(i));
      int index = breakpoints.indexOf(info);

      if (index >= 0)
      {
        breakpoints.remove(index);
        model.fireIntervalRemoved(model, index, index);
      }
    }
    model.setAction();
  }

  /**
   *  Gets a string array that contains all the event container's names that are a parents of an event definition
   *
   *  @procedure BreakpointModel.getParentContainerNames.getParentContainerNames
   *
   *  @param eventDefinition EventDefinition. EventDefinition to examine
   *
   *  @return String array that contains all the event container's names that are a parents of an event definition
   */
  private static String[] getParentContainerNames(EventDefinition eventDefinition)
  {
    EventComponent parent = eventDefinition;
    List element = new Vector();

    while (parent.getParent() instanceof EventContainer)
    {
      parent = parent.getParent();

      if (!(parent instanceof EventSheet))
      {
        element.add(0, parent.getName());
      }
    }
    return((String[])Utility.toArray(String.class, element));
  }

  /**
   *  Updates the model when a subroutine is given and the list of breakpoints has changed
   *
   *  @procedure BreakpointModel.updateModel.updateModel
   *
   *  @param subroutine String.  subroutine to update breakpoints for
   *  @param newBreakpoints ArrayList.  List of breakpoints to set
   *  @param oldBreakpoints ArrayList.  List of old breakpoints or null if no breakpoints for the subroutine
   */
  private static void updateModel(String subroutine, ArrayList newBreakpoints, ArrayList oldBreakpoints)
  {
    if (model == null)
    {
      return;
    }

    if (oldBreakpoints == null)
    {
      oldBreakpoints = new ArrayList();
    }

    ArrayList added = getAdded(newBreakpoints, oldBreakpoints);
    ArrayList removed = getRemoved(newBreakpoints, oldBreakpoints);

    for (int i = 0; i < added.size(); i++)
    {
      //  Add to the model
      BreakpointInfo info = new BreakpointInfo(subroutine, (Integer)added.get(i));
      int index = breakpoints.size();

      breakpoints.add(info);
      model.fireIntervalAdded(model, index, index);
    }
    for (int i = 0; i < removed.size(); i++)
    {
      //  Remove from the model
      BreakpointInfo info = new BreakpointInfo(subroutine, (Integer)removed.get(i));
      int index = breakpoints.indexOf(info);

      if (index >= 0)
      {
        breakpoints.remove(index);
        model.fireIntervalRemoved(model, index, index);
      }
    }
    model.setAction();
  }

  /**
   *  Gets the item that has been added to the model
   *
   *  @procedure BreakpointModel.getAdded.getAdded
   *
   *  @param newBreakpoints ArrayList.  List of breakpoints to set
   *  @param oldBreakpoints ArrayList.  List of old breakpoints
   *
   *  @return ArrayList. List of breakpoints that have been added
   */
  private static ArrayList getAdded(ArrayList newBreakpoints, ArrayList oldBreakpoints)
  {
    ArrayList added = new ArrayList();

    for (int i = 0; i < newBreakpoints.size(); i++)
    {
      Object value = newBreakpoints.get(i);

      if (!oldBreakpoints.contains(value))
      {
        added.add(value);
      }
    }
    return(added);
  }

  /**
   *  Gets the item that has been removed from the model
   *
   *  @procedure BreakpointModel.getRemoved.getRemoved
   *
   *  @param newBreakpoints ArrayList.  List of breakpoints to set
   *  @param oldBreakpoints ArrayList.  List of old breakpoints
   *
   *  @return ArrayList. List of breakpoints that have been removed
   */
  private static ArrayList getRemoved(ArrayList newBreakpoints, ArrayList oldBreakpoints)
  {
    ArrayList removed = new ArrayList();

    for (int i = 0; i < oldBreakpoints.size(); i++)
    {
      Object value = oldBreakpoints.get(i);

      if (!newBreakpoints.contains(value))
      {
        removed.add(value);
      }
    }

    return(removed);
  }

  /**
   *  Determines whether a component has any breakpoints within a range of lines
   *
   *  @procedure BreakpointModel.hasBreakpoint.hasBreakpoint
   *
   *  @param component Instance of CComponent.  Component to check breakpoints for
   *  @param event String.  Event to check breakpoints for
   *  @param lowLine int.  Low bound of the range to check for breakpoints
   *  @param highLine int.  High bound of the range to check for breakpoints
   *
   *  @return boolean.  True if there are breakpoints within the range, false otherwise
   */
  protected static boolean hasBreakpoint(CComponent component, String event, int lowLine, int highLine)
  {
    boolean hasBreakpoint = false;

    ArrayList breakpoint = getBreakpoints(component, event);

    if (breakpoint != null)
    {
      Iterator lines = breakpoint.iterator();

      while (lines.hasNext())
      {
        int number = ((Integer)lines.next()).intValue();

        if ((number >= lowLine) && (number <= highLine))
        {
          hasBreakpoint = true;
          break;
        }
      }
    }
    return(hasBreakpoint);
  }

  /**
   *  Determines whether an event container has any breakpoints within a range of lines
   *
   *  @procedure BreakpointModel.hasBreakpoint.hasBreakpoint
   *
   *  @param eventDefinition EventDefinition. EventDefinition to check breakpoints for
   *  @param lowLine int.  Low bound of the range to check for breakpoints
   *  @param highLine int.  High bound of the range to check for breakpoints
   *
   *  @return boolean.  True if there are breakpoints within the range, false otherwise
   */
  protected static boolean hasBreakpoint(EventDefinition eventDefinition, int lowLine, int highLine)
  {
    boolean hasBreakpoint = false;

    ArrayList breakpoint = getBreakpoints(eventDefinition);

    if (breakpoint != null)
    {
      Iterator lines = breakpoint.iterator();

      while (lines.hasNext())
      {
        int number = ((Integer)lines.next()).intValue();

        if ((number >= lowLine) && (number <= highLine))
        {
          hasBreakpoint = true;
          break;
        }
      }
    }
    return(hasBreakpoint);
  }

  /**
   *  Determines whether a subroutine has any breakpoints within a range of lines
   *
   *  @procedure BreakpointModel.hasBreakpoint.hasBreakpoint
   *
   *  @param subroutine String.  Subroutine to check breakpoints for
   *  @param lowLine int.  Low bound of the range to check for breakpoints
   *  @param highLine int.  High bound of the range to check for breakpoints
   *
   *  @return boolean.  True if there are breakpoints within the range, false otherwise
   */
  protected static boolean hasBreakpoint(String subroutine, int lowLine, int highLine)
  {
    boolean hasBreakpoint = false;

    ArrayList breakpoint = getBreakpoints(subroutine);

    if (breakpoint != null)
    {
      Iterator lines = breakpoint.iterator();

      while (lines.hasNext())
      {
        int number = ((Integer)lines.next()).intValue();

        if ((number >= lowLine) && (number <= highLine))
        {
          hasBreakpoint = true;
          break;
        }
      }
    }
    return(hasBreakpoint);
  }

  /**
   *  Gets the number of breakpoints in the list model
   *
   *  @procedure BreakpointModel.getSize.getSize
   *
   *  @return int. Number of breakpoints in the list model
   */
  public int getSize()
  {
    return(breakpoints.size());
  }

  /**
   *  Gets the element in the list model at the specified location
   *
   *  @procedure BreakpointModel.getElementAt.getElementAt
   *
   *  @param index int. Index to the element to get
   *
   *  @return Object. BreakpointInfo in the model at the specified location
   */
  public Object getElementAt(int index)
  {
    return(breakpoints.get(index));
  }
}
