/*
 * Shows an ActivitySetTransition in a ScriptEditor. setObject passes the transition to the editor
 * and, for Keyed objects, subscribes to client-object and keyed-status events. Saves, refreshes
 * and object changes re-apply the current transition, and deletion clears it.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.core.IEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.text.DefaultCaret;

class ActivitySetTransitionControl
  extends JPanel
  implements IEditor, ClientObjectListener, KeyedStatusListener
{
  private ActivitySetTransition m_object = null;

  ScriptEditor editor = new ScriptEditor();

  ActivitySetTransitionControl()
  {
    initForm();
  }

  public void dispatch(ClientObjectEvent event)
  {
    setObject(getObject());
  }

  public void objectSaved(KeyedStatusEvent event)
  {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent event)
  {
    setObject(getObject());
  }

  public void objectDeleted(KeyedStatusEvent event)
  {
    // Clearing passes null to the editor and drops the listeners.
    setObject(null);
  }

  public Object getObject()
  {
    return m_object;
  }

  /**
   * The argument must be null or an ActivitySetTransition. The old object's listeners are removed
   * before reassignment, so the panel listens only to the transition it shows.
   */
  public void setObject(Object object)
  {
    if (m_object instanceof Keyed)
    {
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }

    m_object = (ActivitySetTransition) object;

    editor.setCurrentActivitySetTransition(m_object);

    if (m_object instanceof Keyed)
    {
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
    }
  }

  private void initForm()
  {
    DefaultCaret caret = new DefaultCaret();

    // A new DefaultCaret replaces the text pane's current caret before the editor is added to the
    // panel.
    editor.getCurrentTextPane().setCaret(caret);

    this.setLayout(new BorderLayout());
    this.add(editor, BorderLayout.CENTER);
  }
}
