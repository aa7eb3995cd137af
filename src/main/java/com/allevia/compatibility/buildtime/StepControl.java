/*
 * Split pane that holds two ObjectControl editors side by side. The edited object goes only to the
 * left one, while edit listeners are registered on both.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.IEditor;

import javax.swing.JSplitPane;

class StepControl extends JSplitPane implements IEditor, IEditEvent 
{

  public StepControl() 
  {
    // Field initializers run after this super call and before initForm, so both editors exist when
    // they are added.
    super(JSplitPane.HORIZONTAL_SPLIT);
   initForm();
  }
  
  public Object getObject()
  {
    return leftEditor.getObject();
  }
  
  public void setObject(Object object)
  {
    leftEditor.setObject(object);
  }
  
  public void addEventListener(IEditEventListener listener)
  {
    leftEditor.addEventListener(listener);
    rightEditor.addEventListener(listener);
  }
  
  public void removeEventListener(IEditEventListener listener)
  {
    leftEditor.removeEventListener(listener);
    rightEditor.removeEventListener(listener);
  }
    
  private void initForm()
  {
    setLeftComponent(leftEditor);
    setRightComponent(rightEditor);
    // The divider starts centred and extra width is shared equally.
    setDividerLocation(.5d);
    setResizeWeight(.5d);
    setOneTouchExpandable(true);
  }

  ObjectControl leftEditor = new ObjectControl();

  ObjectControl rightEditor = new ObjectControl();
  
}
