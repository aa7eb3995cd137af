/*
 * Wraps an ObjectControl tree that holds one WorkInstruction and adds Open and Close toolbar
 * buttons. The current object lives only in the tree, so getObject and setObject delegate to it.
 * Each registered IEditEventListener goes to both the tree and this panel. Open fetches the
 * instruction's file text and shows it in a DocumentDisplayDialog titled with the instruction's
 * string form. Close sends an EditEvent to this panel's listeners.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.utility.DocumentDisplayDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * This Editor assumes the object being worked on is a WorkInstruction.
 * The data is represented as a tree, but a grid or other
 * representation would also be acceptable.
 */
class WorkInstructionEditor extends JPanel implements IEditor, IEditEvent {
	private EventListenerList m_listeners = new EventListenerList ();
	JToolBar				toolBar		= new JToolBar ();
	JButton					tbOpen 		= new ToolBarButton ("Open","images/open.gif");	
	JButton					tbClose		= new ToolBarButton ("Close", "images/btnClose.gif");
	ObjectControl       	tree 	= new ObjectControl ();

	public WorkInstructionEditor () {
		initForm ();
	}


	public Object getObject () {
		return (tree.getObject());

	}	
	
	public void setObject (Object object) {
		tree.setObject(object);
	}

	/**
	 * Registering in both places means a listener hears the tree's own edit events as well as
	 * Close from this panel; removal undoes both.
	 */
	public void addEventListener (IEditEventListener listener) {
	// One listener for child and one real one.
		tree.addEventListener(listener);
		m_listeners.add (IEditEventListener.class, listener);
	}

	public void removeEventListener (IEditEventListener listener) {
		m_listeners.remove (IEditEventListener.class, listener);
		tree.removeEventListener(listener);
	}

	private void invoke (EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners (IEditEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			((IEditEventListener) listeners[i]).onEditEvent (e);
		}
	}

	/**
	 * Does nothing when the tree holds no object. The cast runs before the try, so an object that
	 * is not a WorkInstruction throws ClassCastException to the caller, while errors from
	 * retrieveFile or the dialog are logged.
	 */
	private void doOpen () {
		WorkInstruction wi = (WorkInstruction) (getObject());
		if (wi != null) {
			try {
				String string = wi.retrieveFile();
				new DocumentDisplayDialog(this, wi.toString(), string).show();
			} 
			catch (Exception ex) {
				EventLog.dispatchException (ex, this, "doOpen()");
			}
		}	
	}

	/**
	 * The event goes only to this panel's listener list, not through the tree.
	 */
	private void doClose () {
		invoke (new EditEvent (getObject (), 16));
	}
	
	private void initForm () {
		tbOpen.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				doOpen ();
			}
		});

		tbClose.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				doClose ();
			}
		});

		toolBar.setFloatable (false);
		toolBar.add (tbOpen);
		toolBar.addSeparator ();
		toolBar.add (tbClose);

		setLayout (new BorderLayout ());
		add (toolBar, BorderLayout.NORTH);
		add (tree, BorderLayout.CENTER);
	}

}
