/*
 * Internal frame that wraps one SummaryView. It forwards object access and both edit and selection
 * listeners to the view, and clears the view when the frame closes.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.eventlog.EventLog;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class SummaryFrame extends JInternalFrame implements IEditor, IEditEvent, ISelectEvent
{
  
  SummaryFrame()
  {
    // The frame has no title and is resizable, closable, maximizable and iconifiable. The view
    // field is initialized after this call and before initForm uses it.
    super((String)null, true, true, true, true);
    initForm();
  }
  
  Class getType()
  {
    return view.getType();
  }
  
  public void addEventListener(IEditEventListener listener)
  {
    view.addEventListener(listener);
  }
  
  public void removeEventListener(IEditEventListener listener)
  {
    view.removeEventListener(listener);
  }
  
  public void addEventListener(ISelectEventListener listener)
  {
    view.addEventListener(listener);
  }
  
  public void removeEventListener(ISelectEventListener listener)
  {
    view.removeEventListener(listener);
  }  

  public Object getObject()
  {
    return view.getObject();
  }
  
  public void setObject(Object object)
  {
    view.setObject(object);
  }

  public void close(Class type) 
  {
    // Closes only a frame whose view type equals the given class. A vetoed or failed close is
    // dispatched to the event log.
    if (type.equals(getType())) {
      try {
        setClosed(true);
      }
      catch (Exception e) {
        EventLog.dispatchException(e, this, "close(" + type.getName() + ")");
      }
    }
  }
  
  private void initForm()
  {
    setSize(600,370);
    getContentPane().add(view);
    addInternalFrameListener(
    new InternalFrameAdapter() 
    {
      public void internalFrameClosed(InternalFrameEvent e) 
      {
        // Runs after any close, including one from close(type), and leaves the view with no
        // object.
        setObject(null);
      }
    }
    );
  }
  
  SummaryView view = new SummaryView(this);
  
}
