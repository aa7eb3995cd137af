package com.allevia.compatibility.buildtime;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.PropertyPane;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JSplitPane;

/**
 * The <code>EditorControl</code> shows the editor of a single keyed object
 * on the left and its <code>PropertyPane</code> on the right.
 *
 */
public class EditorControl extends JSplitPane implements IEditor, IEditEventListener, 
  ISelectEventListener, KeyedStatusListener {

  /**
   * Left side holds the editor of the single current object; right side holds the property pane.
   */
  PropertyPane propertyPane = new PropertyPane();

  /**
   * Constructor
   */
  public EditorControl() {
    super(JSplitPane.HORIZONTAL_SPLIT);
    initForm();
  }

  /**
   * @see IEditor#getObject()
   */
  public Object getObject() {
    Component comp = this.getLeftComponent();
    return (comp instanceof IEditor) ? ((IEditor)comp).getObject() : null;
  }

  /**
   * @see IEditor#setObject(Object)
   */
  public void setObject(Object object ) {
    // The previous object is released first, which removes its status listener and clears the
    // editor.
    close(this.getObject());

    // Non-Keyed objects, including null, just clear the control and leave it empty.
    if(object instanceof Keyed) {
      ((Keyed)object).addKeyedStatusListener(this);

      Component comp = addEditor(object);
      if(comp instanceof IEditor) {
        ((IEditor)comp).setObject(object);
      }
      propertyPane.setSelectedItem(object);
    }
  }

  /**
   * @see IEditEventListener#onEditEvent(com.allevia.compatibility.buildtime.EditEvent)
   */
  public void onEditEvent(EditEvent event) {
    Object obj = event.getSource();
    if(obj instanceof IObjectNode) obj = ((IObjectNode)obj).getObject();
    // Event type CLOSE closes the editor when it concerns the current object; an IObjectNode source
    // is first unwrapped to its object.
    if(event.getType() == EditEvent.CLOSE) close(obj);
  }

  /**
   * @see ISelectEventListener#onSelectEvent(com.allevia.core.SelectEvent)
   */
  public void onSelectEvent(SelectEvent event) {
    Object obj = event.getSource();

    if(obj instanceof List) {
      obj = (((List)obj).size() > 0) ? ((List)obj).get(0) : null;
    }
    if(obj instanceof IObjectNode) obj = ((IObjectNode)obj).getObject();
    if(obj == null) obj = this.getObject();

    propertyPane.setSelectedItem(obj);
    propertyPane.setView(obj instanceof Keyed ? 1 : 0);
  }

  /**
   * Stub which handles KeyedEvent.objectSaved.
   *
   * @param event the <code>KeyedEvent</code> (objectSaved) to process.
   */
  public void objectSaved(KeyedStatusEvent event) {
  }

  /**
   * Stub which handles KeyedEvent.objectRefreshed.
   *
   * @param event the <code>KeyedEvent</code> (objectRefreshed) to process.
   */
  public void objectRefreshed(KeyedStatusEvent event) {
    // match PropertyPane and IEditor
    if(this.getObject() == event.getSource()) {
      // setObject closes and rebuilds the editor, so a refresh replaces the editor component.
      this.setObject(event.getSource());
    }
  }

  /**
   * Stub which handles KeyedEvent.objectDeleted
   *
   * @param event the <code>KeyedEvent</code> (objectDeleted) to process.
   */
  public void objectDeleted(KeyedStatusEvent event) {
    close(event.getSource());
  }

  /**
   * Add an editor for the object.
   *
   * @param object the <code>Object</code> for which an editor is
   * required.
   *
   * @return the <code>Component</code> editor created.
   */
  private Component addEditor(Object object) {
    Component comp = null;

    if(this.canEdit(object)) {
      try {
        // LabelDesignEditor is built with a null frame here because this control has no EditFrame.
        if(object instanceof LabelDesign) comp = new LabelDesignEditor(null);
                else comp = EditorFactory.createEditor(object.getClass());
      }
      catch(Exception e) {
        EventLog.logException(e, this, "addEditor(" + Utility.stripClassName(object.getClass().getName()) + ")");
      }
    }

    if(comp instanceof IEditEvent) ((IEditEvent)comp).addEventListener(this);
    if(comp instanceof ISelectEvent) ((ISelectEvent)comp).addEventListener(this);
    // When no editor was made, comp is null and the left side stays empty.
    this.setLeftComponent(comp);

    return comp;
  }

  /**
   * Remove the ObjectEditor from the <code>EditorControl</code>.
   */
  private Component removeEditor() {
    Component comp = this.getLeftComponent();

    if(comp instanceof ISelectEvent) ((ISelectEvent)comp).removeEventListener(this);
    if(comp instanceof IEditEvent) ((IEditEvent)comp).removeEventListener(this);
    this.setLeftComponent(null);
    return comp;
  }

  /**
   * Close the editor associated with the specific object.
   */
  private void close(Object obj) {
    // Only the current Keyed object is closed; any other argument does nothing.
    if((this.getObject() == obj) && obj instanceof Keyed) {
      ((Keyed)obj).removeKeyedStatusListener(this);
      Component editor = removeEditor();
      if(editor instanceof IEditor) ((IEditor)editor).setObject(null);
      propertyPane.setSelectedItem(null);
    }
  }

  /**
   * Test to determine if the editor supports the specified object.
   *
   * @param object the <code>Object</code> for which configuration is desired
   *
   * @return <code>true</code> if the component can configure the
   * specified object or <code>false</code> if it cannot.
   */
  private boolean canEdit(Object object) {

    // These types have dedicated editors elsewhere and are never edited in this control.
    if ((object instanceof DeAnzaForm)              ||
        (object instanceof Subroutine)              ||
        (object instanceof EventSheetHolder)        ||
        (object instanceof FlexibleStateModel))
      return false;
    else
      return (object instanceof Keyed);

  }


  private void initForm() {
    this.propertyPane.setPreferredSize(new Dimension(0,0));
    this.propertyPane.setUpDownBtnVisible(false);
    this.propertyPane.setViewComboVisible(false);

    this.setRightComponent(this.propertyPane);
    this.setDividerLocation(0.618D);
    this.setResizeWeight(0.618D);
    this.setOneTouchExpandable(true);
    this.setSize(600, 370);
  }
}
