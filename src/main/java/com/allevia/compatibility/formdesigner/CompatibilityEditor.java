package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.formdesigner.action.DebugActionManager;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 *  Form designer container with toolbar, editor panel and status bar
 */

public class CompatibilityEditor extends JInternalFrame implements PropertyChangeListener, ISelectEvent
{
  public final static String MAIN_TITLE = "Form Designer";
  public final static String TITLE_DESIGN = "Form Designer - Design Mode";
  public final static String TITLE_RUNTIME = "Form Designer - Runtime Mode";

  private CompatibilityEditorToolBar mainBar;
  private EditorPanel editorPanel;
  private StatusBar status;
  private DebugActionManager actionManager;
  private ArrayList selectListeners;
  private ImageIcon[] images =
  {
    new ImageIcon(CompatibilityEditor.class.getResource("images/form.gif")),
    new ImageIcon(CompatibilityEditor.class.getResource("images/library.gif"))

  };

  /**
   *  Constructor for the form container
   */
  public CompatibilityEditor()
  {
    this(null);
  }

  public CompatibilityEditor(DebugActionManager actionManager)
  {
    super(MAIN_TITLE, true, true, true, true);
    // Switches the whole JVM into bean design-time mode, not just this frame.
    Beans.setDesignTime(true);

    selectListeners = new ArrayList();

    status = new StatusBar();

    // With no action manager given, a private one is created, so the toolbar and panel still share
    // a single manager.
    if (actionManager == null)
    {
      this.actionManager = new DebugActionManager();
    }
    else
    {
      this.actionManager = actionManager;
    }
    mainBar = new CompatibilityEditorToolBar(this.actionManager);

    //  Registers this form as the listener for property changes
    this.actionManager.addPropertyChangeListener(this);

    //  Sets the main bar's properties
    mainBar.setFloatable(false);

    //  Creates the workspace panel
    editorPanel = new EditorPanel(this, this.actionManager);

    //  Adds the components to the main panel
    Container contentPane = getContentPane();

    contentPane.setLayout(new BorderLayout());
    contentPane.add(mainBar, BorderLayout.NORTH);
    contentPane.add(editorPanel, BorderLayout.CENTER);
    contentPane.add(status, BorderLayout.SOUTH);

    addInternalFrameListener(new InternalFrameAdapter()
    {
      // Run mode is stopped before the exit handling so that exiting does not run while a run is
      // in progress.
      public void internalFrameClosing(InternalFrameEvent ife)
      {
        // Stops run mode and lets the editor panel handle the exit
        editorPanel.handleStopAction();
        editorPanel.handleExit();
      }

      public void internalFrameActivated(InternalFrameEvent e)
      {
        editorPanel.activate();
      }
    });

    //  Sets the form container's properties
    this.setVisible(true);

    // The fixed size set next replaces the packed size.
    pack();
    this.setSize(800, 600);
  }

  public void addEventSheet(EventSheetHolder eventSheet)
  {
    editorPanel.addEventSheet(eventSheet);
  }
  public void addForm(DeAnzaForm form)
  {
    editorPanel.addForm(form);
  }
  public void addSubroutine(Subroutine subroutine)
  {
    editorPanel.addSubroutine(subroutine);
  }

  public void restoreForm(DeAnzaForm form)
  {
    editorPanel.restoreForm(form);
  }

  public void restoreSubroutine(Subroutine subroutine)
  {
    editorPanel.restoreSubroutine(subroutine);
  }

  public void restoreEventSheet(EventSheetHolder eventSheet)
  {
    editorPanel.restoreEventSheet(eventSheet);
  }

  /**
   *  Closes all objects of a given type and disposes the frame when nothing remains open
   *
   *  @procedure CompatibilityEditor.close.close
   *
   *  @param type Class. Type of the objects to close.
   */
  public void close(Class type)
  {
    if (type.equals(DeAnzaForm.class))
    {
      editorPanel.removeAllForms();
    }
    else if (type.equals(Subroutine.class))
    {
      editorPanel.removeAllSubroutines();
    }
    else if (type.equals(EventSheetHolder.class))
    {
      editorPanel.removeAllEventSheets();
    }

    if (editorPanel.getSubroutineTabs().isEmpty() &&
        editorPanel.getFormTabs().isEmpty() &&
        editorPanel.getEventSheetTabs().isEmpty())
    {
      dispose();
    }
  }

  public void addEventListener(ISelectEventListener selectEventListener)
  {
    // Duplicate registrations are ignored, so each listener is notified once.
    if (!selectListeners.contains(selectEventListener))
    {
      selectListeners.add(selectEventListener);
    }
  }

  public void removeEventListener(ISelectEventListener selectEventListener)
  {
    selectListeners.remove(selectEventListener);
  }

  protected DebugActionManager getActionManager()
  {
    return(actionManager);
  }

  /**
   *  Gets the current object of the editor panel
   *
   *  @procedure CompatibilityEditor.getCurrentObject.getCurrentObject
   *
   *  @return Object.
   */
  public Object getCurrentObject()
  {
    return(editorPanel.getCurrentObject());
  }

  /**
   *  Lets the editor panel handle the exit
   *
   *  @procedure CompatibilityEditor.handleExit.handleExit
   *
   */
  public void handleExit()
  {
    editorPanel.handleExit();
  }

  /**
   *  Listens for property changes and sets the appropriate status bar text
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    // Only "message-command" changes are shown; the new value must be a String.
    if (e.getPropertyName().equals("message-command"))
    {
      setStatusLine((String)e.getNewValue());
    }
  }

  /**
   *  Removes the current object from the editor panel
   *
   *  @procedure CompatibilityEditor.removeCurrent.removeCurrent
   *
   */
  public void removeCurrent()
  {
    editorPanel.removeCurrent();
  }

  /**
   *  Sets the current object of the editor panel
   *
   *  @procedure CompatibilityEditor.setCurrentObject.setCurrentObject
   *
   */
  public void setCurrentObject(Object data)
  {
    editorPanel.setCurrentObject(data);
  }

  /**
   *  Sets the main status bar text
   *
   *  @procedure CompatibilityEditor.setStatusLine.setStatusLine
   *
   *  @param message String.  The message text to use
   */
  public void setStatusLine(String message)
  {
    status.setMessage(message);
  }

  /**
   * The title and icon are updated for any selection, including null, but listeners are notified
   * only for a non-null one. The event object is created lazily, once, and shared by all
   * listeners.
   */
  protected void onSelect(Object selectedObject)
  {
    if (selectedObject instanceof Subroutine)
    {
      setTitle("Subroutine - " + selectedObject.toString());
      setFrameIcon(images[1]);
    }
    else if (selectedObject instanceof DeAnzaForm)
    {
      setTitle("Form - " + selectedObject.toString());
      setFrameIcon(images[0]);
    }
    else if (selectedObject instanceof EventSheetHolder)
    {
      setTitle("EventSheet - " + selectedObject.toString());
      // Event sheets reuse the form icon.
      setFrameIcon(images[0]);
    }
    else
    {
      setTitle(MAIN_TITLE);
    }
    if (selectedObject == null)
    {
      return;
    }

    SelectEvent se = null;

    for (int i = 0; i < selectListeners.size(); i++)
    {
      if (se == null)
      {
        se = new SelectEvent(selectedObject);
      }
      ((ISelectEventListener)selectListeners.get(i)).onSelectEvent(se);
    }
  }
}
