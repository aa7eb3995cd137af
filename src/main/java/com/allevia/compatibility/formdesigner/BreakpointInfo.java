/*
 * Describes one breakpoint location together with its line number. The location is one of three
 * kinds: a subroutine, an event of a control on a form, or an event inside a chain of containers
 * on an event sheet. Each constructor fixes the kind, and the kind decides which fields equals,
 * getUrlFile and toString read.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.core.utility.Utility;

/**
 *  Encapsulates the information required for a breakpoint
 */
public class BreakpointInfo
{
  /**
   * Kind tags stored in infoType; they must stay distinct because equals compares them first.
   */
  private static final int FORM_INFO = 1;
  private static final int SUBROUTINE_INFO = 2;
  private static final int EVENT_SHEET_INFO = 3;

  private int infoType;
  private String parentName;
  /**
   * Null for subroutines and one element for forms; for event sheets the caller's array is stored
   * as passed, without copying.
   */
  private String[] containerName;
  private String eventName;
  private int lineNo;

  /**
   * The line is unboxed here, so a null Integer throws a NullPointerException.
   */
  public BreakpointInfo(String subroutine, Integer line)
  {
    containerName = null;
    eventName = null;
    parentName = subroutine;
    lineNo = line.intValue();
    infoType = SUBROUTINE_INFO;
  }

  public BreakpointInfo(String formName, String controlName, String eventName, Integer line)
  {
    parentName = formName;
    // The single control name is wrapped in a one-element array so that form and event-sheet
    // breakpoints share the array comparison and getContainerName.
    String[] names = new String[1];

    names[0] = controlName;
    containerName = names;
    this.eventName = eventName;
    lineNo = line.intValue();
    infoType = FORM_INFO;
  }

  public BreakpointInfo(String eventSheetName, String[] containerNames, String eventName, Integer line)
  {
    parentName = eventSheetName;
    containerName = containerNames;
    this.eventName = eventName;
    lineNo = line.intValue();
    infoType = EVENT_SHEET_INFO;
  }

  /**
   * Kind, parent name and line must match; for a subroutine nothing more is checked. A form
   * breakpoint never equals an event-sheet breakpoint with the same names, because the kinds
   * differ.
   */
  public boolean equals(Object obj)
  {
    boolean result = false;

    if (obj instanceof BreakpointInfo)
    {
      BreakpointInfo info = (BreakpointInfo)obj;

      if (info.infoType == this.infoType)
      {
        if (equals(parentName, info.parentName) && (info.lineNo == lineNo))
        {
          if (infoType == SUBROUTINE_INFO)
          {
            result = true;
          }
          else if (equals(containerName, info.containerName) && equals(eventName, info.eventName))
          {
            result = true;
          }
        }
      }
    }
    return(result);
  }

  /**
   * Null-tolerant comparison: two nulls are equal, and null against a non-null string is not.
   */
  private boolean equals(String first, String second)
  {
    boolean result = true;

    if (first == null)
    {
      result = second == null;
    }
    else
    {
      result = first.equals(second);
    }
    return(result);
  }

  /**
   * Arrays match when both are null, or when they have the same length and pairwise equal
   * elements. For example, {"A","B"} matches {"A","B"} but not {"A"}.
   */
  private boolean equals(String[] first, String[] second)
  {
    boolean result = true;

    if ((first == null) && (second == null))
    {
      result = true;
    }
    else if ((first != null) && (second != null))
    {
      if (first.length != second.length)
      {
        result = false;
      }
      else
      {
        for (int i = 0; i < first.length; i++)
        {
          if (!equals(first[i], second[i]))
          {
            result = false;
            break;
          }
        }
      }
    }
    else
    {
      result = false;
    }
    return(result);
  }

  public String getContainerName()
  {
    // Only valid for form or event-sheet breakpoints, since a subroutine breakpoint has no
    // container array.
    return(containerName[0]);
  }

  public String getEventName()
  {
    return(eventName);
  }

  public String getParentName()
  {
    return(parentName);
  }

  public int getLineNo()
  {
    return(lineNo);
  }

  /**
   * For form "Main", control "btnOk" and event "click", the result is "/form/Main/btnOk/click".
   * Event-sheet container names are joined with "/" by Utility.concat.
   */
  public String getUrlFile()
  {
    String urlFile = null;

    switch (infoType)
    {
    case FORM_INFO:
      urlFile = "/form/" + parentName + "/" + containerName[0] + "/" + eventName;
      break;
    case SUBROUTINE_INFO:
      urlFile = "/subroutine/" + parentName;
      break;
    case EVENT_SHEET_INFO:
      urlFile = "/eventsheet/" + parentName + "/" + Utility.concat(containerName, "/") + "/" + eventName;
      break;
    }
    return(urlFile);
  }

  public boolean isForm()
  {
    return(infoType == FORM_INFO);
  }

  public boolean isSubroutine()
  {
    return(infoType == SUBROUTINE_INFO);
  }

  public boolean isEventSheet()
  {
    return(infoType == EVENT_SHEET_INFO);
  }

  public String toString()
  {
    String text;

    switch (infoType)
    {
    case FORM_INFO:
      text = parentName + "." + containerName[0] + "." + eventName + " - Line " + lineNo;
      break;
    case SUBROUTINE_INFO:
      text = parentName + " - Line " + lineNo;
      break;
    case EVENT_SHEET_INFO:
      text = parentName + "." + Utility.concat(containerName, ".") + "." + eventName + " - Line " + lineNo;
      break;
    default:
      text = "unknown type";
    }
    return(text);
  }
}
