/*
 * A tree node that passes TreeNodeEvents up the tree. Whenever setParent runs, the node stops
 * notifying the old parent and starts notifying the new one, if that parent is a listener. Any
 * event a DefaultTreeNode raises or receives goes on to its listeners, so an event climbs node by
 * node through listening parents. It also holds tooltip text.
 */
package com.allevia.compatibility.buildtime;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

class DefaultTreeNode extends DefaultMutableTreeNode implements ITreeNodeEvent, ITreeNodeEventListener {

  EventListenerList m_listeners = new EventListenerList();

  public DefaultTreeNode(Object userObject) {
    setUserObject(userObject);
  }

  public void addEventListener(ITreeNodeEventListener listener) {
    m_listeners.add(ITreeNodeEventListener.class, listener);
  }

  public void removeEventListener(ITreeNodeEventListener listener) {
    m_listeners.remove(ITreeNodeEventListener.class, listener);
  }

  /**
   * Forwards the event unchanged, which lets it travel on up the chain.
   */
  public void onTreeNodeEvent(TreeNodeEvent event) {
    invoke(event);
  }

  /**
   * The old parent must be unhooked before super.setParent, since getParent returns the new parent
   * afterwards; a null parent only unhooks.
   */
  public void setParent(MutableTreeNode newParent) {
    if (getParent() instanceof ITreeNodeEventListener) {
      removeEventListener((ITreeNodeEventListener) getParent());
    }

    super.setParent(newParent);

    if (getParent() instanceof ITreeNodeEventListener) {
      addEventListener((ITreeNodeEventListener) getParent());
    }
  }

  protected void invoke(TreeNodeEvent event) {
    //most recently added listeners are notified first
    Object[] listeners = m_listeners.getListeners(ITreeNodeEventListener.class);

    for (int i = listeners.length - 1; i >= 0; i--) ((ITreeNodeEventListener) listeners[i]).onTreeNodeEvent(event);
  }
  
  
  /**
   * Tooltip text; stored and returned as given.
   */
  String tooltips;
  
  public String getTooltips() {
	  return tooltips;
  }

  public void setTooltips(String s) {
	  this.tooltips = s;
  }
  
	  
}
