package com.allevia.plantops.swing.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Holds the actions of an editor by name and hands their events on to the editor: doAction queues
 * an event for the manager's own thread (run), which delivers it to the action listeners on the
 * event dispatch thread; forwardAction and forwardItemEvent deliver at once. As a mouse listener of
 * the tool bar buttons it fires the "message-command" property with the text of the button's
 * action for the status bar.
 */
@SuppressWarnings("unchecked")
public class ActionManager implements ActionConstants, Runnable, MouseListener {
	private final LinkedHashMap actions = new LinkedHashMap();
	private final EventListenerList listeners = new EventListenerList();
	private final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	private final LinkedList queue = new LinkedList();
	private volatile boolean running;
	private volatile boolean stopped;

	public ActionManager() {
	}

	public void addAction(String name, Action action) {
		actions.put(name, action);
	}

	/** The action registered under the name, or null. */
	public Action getAction(String name) {
		return (Action) actions.get(name);
	}

	public Action[] getActions() {
		return (Action[]) actions.values().toArray(new Action[actions.size()]);
	}

	/** The icon of the image on the class path ("images/" + path, or path); a blank one if none. */
	public Icon getIcon(String path) {
		if (path != null) {
			URL url = getClass().getResource("/images/" + path);
			if (url == null)
				url = getClass().getResource("/" + path);
			if (url != null)
				return new ImageIcon(url);
		}
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	public void addActionListener(ActionListener l) {
		listeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listeners.remove(ActionListener.class, l);
	}

	public void addItemListener(ItemListener l) {
		listeners.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		listeners.remove(ItemListener.class, l);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertySupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertySupport.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		propertySupport.firePropertyChange(name, oldValue, newValue);
	}

	/** Hands the event to the manager's thread; without a running thread it is delivered now. */
	public void doAction(ActionEvent event) {
		if (!running) {
			forwardAction(event);
			return;
		}
		synchronized (queue) {
			queue.addLast(event);
			queue.notifyAll();
		}
	}

	/** Delivers the event to the action listeners. */
	public void forwardAction(final ActionEvent event) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					forwardAction(event);
				}
			});
			return;
		}
		ActionListener[] l = listeners.getListeners(ActionListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].actionPerformed(event);
	}

	/** Delivers the event to the item listeners. */
	public void forwardItemEvent(ItemEvent event) {
		ItemListener[] l = listeners.getListeners(ItemListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].itemStateChanged(event);
	}

	/** Delivers the queued events until stop() is called. */
	public void run() {
		running = true;
		stopped = false;
		try {
			while (!stopped) {
				ActionEvent event;
				synchronized (queue) {
					while (queue.isEmpty() && !stopped)
						queue.wait(500);
					if (stopped)
						break;
					event = (ActionEvent) queue.removeFirst();
				}
				forwardAction(event);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			running = false;
		}
	}

	/** Ends the manager's thread; events queued later are delivered at once. */
	public void stop() {
		stopped = true;
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	public void mouseEntered(MouseEvent e) {
		if (e.getSource() instanceof AbstractButton) {
			Action action = ((AbstractButton) e.getSource()).getAction();
			if (action != null) {
				Object text = action.getValue(Action.LONG_DESCRIPTION);
				if (text == null)
					text = action.getValue(Action.SHORT_DESCRIPTION);
				firePropertyChange(ACT_PROPERTY_MESSAGE, null, text != null ? text.toString() : "");
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		firePropertyChange(ACT_PROPERTY_MESSAGE, null, "");
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
