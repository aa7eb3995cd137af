/*
 * Panel that puts an ObjectControl under a toolbar with a single Close button. The object and edit
 * listeners are passed on to the inner control, so tree edits reach the same listeners. The Close
 * button sends an EditEvent with code 16 and the current object only to listeners registered
 * through this panel.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.IEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class ObjectEditor extends JPanel
  implements IEditor, IEditEvent
{
    /**
     * Listeners held here receive only the close event; the inner control sends its own edit
     * events to the same listeners.
     */
    private EventListenerList m_listeners =
      new EventListenerList();

    JToolBar             toolBar = new JToolBar();
    JButton              tbClose = new ToolBarButton(
    									"Close",
    									"images/btnClose.gif");
    ObjectControl            tree = new ObjectControl();

    public ObjectEditor()
    {
        initForm();
    }

    public Object getObject()
    {
        return tree.getObject();
    }

    public void setObject(Object object)
    {
        tree.setObject(object);
    }

    public void addEventListener(IEditEventListener listener)
    {
        tree.addEventListener(listener);
        // Added to both, so one registration covers the tree's events and the close event.
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
        tree.removeEventListener(listener);
    }

    private void invoke(EditEvent event)
    {

        EventListener[] list =
                m_listeners.getListeners(IEditEventListener.class);
        // Listeners are called from the most recently added back to the first.
        for (int i = list.length - 1; i >= 0; i--)
        {
            ((IEditEventListener)list[i]).onEditEvent(event);
        }
    }

    private void doClose()
    {
        // Carries the control's current object, which is null when nothing is shown.
        invoke(new EditEvent(getObject(), 16));
    }

    private void initForm()
    {
        tbClose.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		ObjectEditor.this.doClose();
        	}
        });

        toolBar.setFloatable(false);
        toolBar.add(tbClose);

        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.NORTH);
        this.add(tree, BorderLayout.CENTER);

    }
}
