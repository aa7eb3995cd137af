/*
 * Wraps a Swing component behind a property-style control API. Most getters and setters delegate
 * to getJComponent(). When there is no Swing component they return 0, null or false, or do
 * nothing. Setters read the old value first so that firePropertyChange can report both the old and
 * the new value. Abstract *_ hooks let subclasses supply text, enablement, colours, font, focus,
 * selection and visibility. In web mode focus is tracked in the local focused flag instead of
 * Swing, and focusing a control first clears that flag on the controls of its top-level Form and
 * its embedded forms. Text and tool tip can be localised from a DsMessages source through
 * setupMessages.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.plantops.swing.ControlAnchor;
import com.allevia.plantops.swing.ControlDock;

import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Set;

public abstract class CControl extends CComponent
{
	
/**
 * Creates the messages holder and the two message-id holders and registers both ids with it, so
 * setupMessages has a text id and a tool-tip id to resolve. The setters for these holders later
 * copy values into these same objects rather than replacing them.
 */
public CControl()
{
	super();
	messagesHolder = new MessagesHolder(this);
	textId = new MessageIdHolder("textId", this);
	toolTipId = new MessageIdHolder("toolTipId", this);
	messagesHolder.addMessageId(textId);
	messagesHolder.addMessageId(toolTipId);
}

/**
 * A Window is raised by the platform. Any other control repeats moveUp until it returns null.
 */
public final void bringToFront()
{
	if(getNativeComponent() instanceof Window)
		((Window)getNativeComponent()).toFront();
	else
	{
		while(moveUp() != null);
	}	
}

/**
 * In web mode the control can take focus only if it is enabled and isVisible holds, which also
 * demands visible ancestors and bounds inside the parent. On the desktop, Swing's isFocusable
 * decides. Without a Swing component the result is false.
 */
public final boolean canFocus()
{
	if(getJComponent() != null)
	{
		if(isWeb())
			return getEnabled() && isVisible();

		return getJComponent().isFocusable();
	}
	else
		return false;
}

private boolean inClientArea()
{
	// True only when the control lies entirely inside its parent's area;
	// a control without a parent is not in any client area.

	boolean		ret;
	Rectangle	bounds;
	CControl	p;
	Point		s;

	ret = false;
	p = this.getParent();
	if(p != null)
	{
		bounds = getBounds();
		s = p.getSize();
		// Example: with a parent of size 100x50 and bounds (90,10,20,10), the control reaches
		// x=110, so contains fails and the result is false.
		ret = new Rectangle(0, 0, s.x, s.y).contains(bounds);
	}

	return ret;
}
	
/**
 * Unlike canFocus, web mode checks only this control's own visibility through getVisible, not its
 * ancestors. On the desktop the component must be showing on screen and enabled.
 */
public final boolean canSelect()
{
	if(getJComponent() != null)
	{
		if(isWeb())
			return getEnabled() && getVisible();

		return getJComponent().isShowing() && getEnabled();
	}
	else
		return false;
}

/**
 * Pins the minimum, maximum, preferred and current size to one value, so layouts that honour
 * minimum and maximum keep the control at that size. It then revalidates so the size takes effect
 * before the change fires with the previous preferred size. A null size, or a missing component,
 * is ignored.
 */
public void setPreferredSize(Dimension preferredSize)
{
	if(preferredSize != null && getJComponent() != null)
	{
		Dimension oldSize =	getPreferredSize();
		getJComponent().setMinimumSize(preferredSize);
		getJComponent().setMaximumSize(preferredSize);
		getJComponent().setPreferredSize(preferredSize);
		getJComponent().setSize(preferredSize);
		getJComponent().invalidate();
		getJComponent().validate();
		firePropertyChange("preferredSize", oldSize, preferredSize);
	}
}

public final Dimension getPreferredSize()
{
	Dimension	ret;

	ret = null;
	if(getJComponent() != null)
	{
		ret = getJComponent().getPreferredSize();
	}

	return ret;
}

public void addMouseListener(MouseListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().addMouseListener(l);
	}
}

public void removeMouseListener(MouseListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().removeMouseListener(l);
	}
}

public void addMouseMotionListener(MouseMotionListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().addMouseMotionListener(l);
	}
}

public void removeMouseMotionListener(MouseMotionListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().removeMouseMotionListener(l);
	}
}

public void addComponentListener(ComponentListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().addComponentListener(l);
	}
}

public void removeComponentListener(ComponentListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().removeComponentListener(l);
	}
}

public void addKeyListener(KeyListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().addKeyListener(l);
	}
}

public void setFocusTraversalPolicy(FocusTraversalPolicy policy)
{
	if(getJComponent() != null)
	{
		getJComponent().setFocusTraversalPolicy(policy);
	}
}

public void setFocusCycleRoot(boolean b)
{
	getJComponent().setFocusCycleRoot(b);
}

public void setFocusTraversalKeys(int id, Set keystrokes)
{
	if(getJComponent() != null)
	{
		getJComponent().setFocusTraversalKeys(id, keystrokes);
	}
}

public void removeKeyListener(KeyListener l)
{
	if(getJComponent() != null)
	{
		getJComponent().removeKeyListener(l);
	}
}

/**
 * In web mode focus is recorded locally: when canFocus holds, the form's focus flags are cleared
 * and this control's flag is set. False is returned in web mode whether or not focus was taken. On
 * the desktop the subclass's focus_ result is returned.
 */
public final boolean focus()
{
	if(isWeb())
	{
		if(canFocus())
		{
			clearFocused();
			focused = true;
		}
		return false;
	}
	return focus_();
}

abstract protected boolean focus_();

/**
 * Decided by type alone: only CContainer instances accept children.
 */
public final boolean getAcceptsChildren()
{
	return (this instanceof CContainer);
}

public final int getAnchor()
{
	return anchor;
}

public final java.awt.Color getBackColor()
{
	return getBackColor_();
}

protected java.awt.Color getBackColor_()
{
	java.awt.Color	ret;

	ret = null;
	if(getJComponent() != null)
	{
		ret = getJComponent().getBackground();
	}
	
	return ret;
}

public final int getBottom()
{
	int	ret;

	ret = 0;
	if(getJComponent() != null)
	{
		ret = getJComponent().getY() + getJComponent().getHeight();
	}

	return ret;
}

public Rectangle getBounds()
{
	Rectangle	ret;

	ret = null;
	if(getJComponent() != null)
	{
		ret = getJComponent().getBounds();
	}

	return ret;
}

/**
 * Returns -1 when the control has no parent.
 */
public final int getControlIndex()
{
	int	ret;
	
	ret = -1;
	if(getParent() != null)
	{
		ret = getParent().getControlIndex(this);
	}

	return ret;
}
	
public final int getDock()
{
	return dock;
}

public final boolean getEnabled()
{
	return getEnabled_();
}

abstract protected boolean getEnabled_();

public Form getForm()
{
	return getTopParent();
}

public final Font getFont()
{
	Font	ret;

	ret = null;
	if(getJComponent() != null)
	{
		ret = getJComponent().getFont();
	}

	return ret;
}

public final java.awt.Color getForeColor()
{
	java.awt.Color	ret;

	ret = null;
	if(getJComponent() != null)
	{
		ret = getJComponent().getForeground();
	}

	return ret;
}

public final int getHeight()
{
	int	ret;

	ret = 0;
	if(getJComponent() != null)
	{
		ret = getJComponent().getHeight();
	}

	return ret;
}

public final int getLeft()
{
	int	ret;

	ret = 0;
	if(getJComponent() != null)
	{
		ret = getJComponent().getX();
	}

	return ret;
}

public final Point getLocation()
{
	Point	ret;

	ret = null;
	if(getJComponent() != null)
	{
		ret = getJComponent().getLocation();
	}

	return ret;
}

public final int getRight()
{
	int	ret;

	ret = 0;
	if(getJComponent() != null)
	{
		ret = getJComponent().getX() + getJComponent().getWidth();
	}

	return ret;
}

/**
 * Width is returned as x and height as y of a Point, matching what setSize(Point) expects.
 */
public final Point getSize()
{
	Point		ret;
	Dimension	size;

	ret = null;
	if(getJComponent() != null)
	{
		size = getJComponent().getSize();
		ret = new Point(size.width, size.height);
	}

	return ret;
}

public final int getTabIndex()
{
	return tabIndex;
}

/**
 * Reports true when there is no Swing component, whatever the stored flag, since setTabStop stores
 * a value only when a component exists.
 */
public final boolean getTabStop()
{
	boolean	ret;

	ret = true;
	if(getJComponent() != null)
	{
		ret = tabstop;
	}

	return ret;
}

public final String getText()
{
	return getText_();
}

abstract protected String getText_();

public final int getTop()
{
	int	ret;

	ret = 0;
	if(getJComponent() != null)
	{
		ret = getJComponent().getY();
	}

	return ret;
}

public final boolean getTopLevel()
{
	boolean ret;

	ret = false;
	if (this instanceof Form)
		ret = true;

	return ret;
}

public final CControl getTopLevelControl()
{
	return getTopParent();
}

public final boolean getVisible()
{
	if(getJComponent() != null)
	{
		return getJComponent().isVisible();
	}
	else
	{
		return false;
	}
}

public final int getWidth()
{
	int	ret;

	ret = 0;
	if(getJComponent() != null)
	{
		ret = getJComponent().getWidth();
	}

	return ret;
}

public final void hide()
{
	setVisible(false);
}

public final void invalidate()
{
	if(getJComponent() != null)
	{
		getJComponent().invalidate();
	}
}

/**
 * Recursive. The result is true only if this component is visible, each ancestor's isVisible
 * holds, and this control fits inside its parent. A control with no parent counts its parent as
 * visible.
 */
public boolean isVisible()
{
	boolean	parentVisible;

	if(getParent() == null)
	{
		parentVisible = true;
	}
	else
	{
		parentVisible = getParent().isVisible();
	}

	return (getVisible() && parentVisible && inClientArea());
}

/**
 * Web mode answers from the local flag set by focus and select. The desktop asks the subclass.
 */
public final boolean getFocused()
{
	if(isWeb())
		return focused;

	return getFocused_();
}

abstract protected boolean getFocused_();

public void repaint()
{
	repaint_();
}

abstract protected void repaint_();

/**
 * Copies the parent's current colour through setBackColor, so a property change fires. A control
 * without a parent keeps its own colour.
 */
public final void resetBackColor()
{
	if(getParent() != null)
	{
		getBackColor();
		setBackColor(getParent().getBackColor());
	}
}

/**
 * Same pattern as resetBackColor, for the font.
 */
public final void resetFont()
{
	if(getParent() != null)
	{
		getFont();
		setFont(getParent().getFont());
	}
}

public final void resetForeColor()
{
	if(getParent() != null)
	{
		getForeColor();
		setForeColor(getParent().getForeColor());
	}
}

/**
 * In web mode, select takes focus without the canFocus check that focus applies.
 */
public final void select()
{
	if(isWeb())
	{
		clearFocused();
		focused = true;
	}
	else
		select_();
}

protected void clearFocus()
{
	focused = false;
}

/**
 * Starts from the top-level Form, so controls across the whole form, not just this control's
 * siblings, lose the flag.
 */
private void clearFocused()
{
	Form topParent = getTopParent();
	
	clearFormFocus(topParent);
}

/**
 * Walks the form's control list, clearing each CControl's flag and recursing into the Form held by
 * each EmbeddedForm, so nested forms are cleared too. A null form ends the recursion.
 */
protected void clearFormFocus(Form formParent)
{
	if (formParent != null)
	{
		List allControls = formParent.getAllControls();
	
		for (int i = 0; i < allControls.size(); i++)
		{
			CComponent curr = (CComponent)allControls.get(i);
		
			if (curr instanceof CControl)
			{
				((CControl)curr).clearFocus();
			}
			
			if (curr instanceof EmbeddedForm)
			{
				EmbeddedForm eform = (EmbeddedForm)curr;
				
				clearFormFocus(eform.getDsForm());
			}
		}
	}
}

abstract protected void select_();

/**
 * Mirrors bringToFront: a Window is lowered by the platform, and any other control repeats
 * moveDown until it returns null.
 */
public final void sendToBack()
{
	if(getNativeComponent() instanceof Window)
	{
		((Window)getNativeComponent()).toBack();
	}
	else
	{
		while(moveDown() != null);
	}
}

/**
 * Anchor and dock exclude each other. A non-zero anchor resets dock through setDock(0), and
 * setDock does the reverse. The recursion stops because the reset passes 0, which triggers no
 * further reset. Example: setAnchor(5) stores 5, setDock(0) stores 0 and fires "dock", and then
 * "anchor" fires.
 */
public final void setAnchor(int anchor)
{
	int oldAnchor = getAnchor();
	ControlAnchor.checkValid(anchor);
	this.anchor = anchor;
	if (anchor != 0)
		setDock(0);
	firePropertyChange("anchor", oldAnchor, anchor);
}

public final void setBackColor(java.awt.Color backColor)
{
	if(getJComponent() != null)
	{
		java.awt.Color oldBackColor = getBackColor();
		setBackColor_(backColor);
		firePropertyChange("backColor", oldBackColor, backColor);				
	}	
}

abstract protected void setBackColor_(java.awt.Color backColor);

public final void setBounds(Rectangle rectangle)
{
	if(getJComponent() != null)
	{
		Rectangle oldBounds = getBounds();
		getJComponent().setBounds(rectangle);
		firePropertyChange("bounds", oldBounds, rectangle);
	}	
}

/**
 * Fires with the bounds read back after the change, whereas the Rectangle overload fires with its
 * argument.
 */
public final void setBounds(int x, int y, int width, int height)
{
	if(getJComponent() != null)
	{
		Rectangle oldBounds = getBounds();
		getJComponent().setBounds(x, y, width, height);
		firePropertyChange("bounds", oldBounds, getBounds());
	}	
}

public final void setClientSize(Point clientSize)
{
	setSize(clientSize);
}

public final void setClientSize(int x, int y)
{
	setSize(x, y);
}

/**
 * Reorders the control by removing it from its parent and inserting it at the given index. A
 * control without a parent is left untouched.
 */
public final void setControlIndex(int controlIndex)
{
	CContainer parentControl = getParent();
	if(parentControl != null)
	{
		parentControl.getControlIndex(this);
		parentControl.remove(this);
		parentControl.add(this, controlIndex);
	}
}

/**
 * Validates the value and, if it is non-zero, clears the anchor through setAnchor, whose "anchor"
 * event fires before this "dock" event.
 */
public final void setDock(int dock)
{
	int oldDock = getDock();
	ControlDock.checkValid(dock);
	this.dock = dock;
	if (dock != 0)
		setAnchor(0);
	firePropertyChange("dock", oldDock, dock);
}

public final void setEnabled(boolean enabled)
{
	if(getJComponent() != null)
	{
		boolean oldEnabled = getEnabled();
		setEnabled_(enabled);
		firePropertyChange("enabled", oldEnabled, enabled);
	}
}

abstract protected void setEnabled_(boolean enabled);

abstract protected void disable();

abstract protected void enable();

public final void setFont(Font font)
{
	if(getJComponent() != null)
	{
		Font oldFont = getFont();
		setFont_(font);
		firePropertyChange("font", oldFont, font);				
	}	
}

abstract protected void setFont_(Font font);

public final void setForeColor(java.awt.Color foreColor)
{
	if(getJComponent() != null)
	{
		java.awt.Color oldForeColor = getForeColor();
		setForeColor_(foreColor);
		firePropertyChange("foreColor", oldForeColor, foreColor);				
	}	
}

abstract protected void setForeColor_(java.awt.Color foreColor);

/**
 * Keeps the current width. getSize returns null without a Swing component, so this depends on one
 * being present; setLeft, setTop and setWidth have the same precondition.
 */
public final void setHeight(int height)
{
	setSize(this.getSize().x, height);
}

public final void setLeft(int left)
{
	setLocation(left, this.getLocation().y);
}

public final void setLocation(int x, int y)
{
	if(getJComponent() != null)
	{
		Point oldLocation = getLocation();
		getJComponent().setLocation(x, y);
		firePropertyChange("location", oldLocation, getLocation());					
	}	
}

public final void setLocation(Point location)
{
	if(getJComponent() != null)
	{
		Point oldLocation = getLocation();
		getJComponent().setLocation(location);
		firePropertyChange("location", oldLocation, location);					
	}	
}

public final void setSize(int x, int y)
{
	if(getJComponent() != null)
	{
		Point oldSize = getSize();
		getJComponent().setSize(x, y);
		firePropertyChange("size", oldSize, getSize());					
	}	
}

public final void setSize(Point size)
{
	if(getJComponent() != null)
	{
		Point oldSize = getSize();
		getJComponent().setSize(new Dimension(size.x, size.y));
		firePropertyChange("size", oldSize, size);					
	}	
}

/**
 * Finds which control in the parent holds the requested index before this control takes it. It
 * then passes that control and the old index to the parent's changeTabIndex. The form's tab order
 * is recomputed only once the top-level form has started.
 */
public final void setTabIndex(int tabIndex)
{
	CContainer parentControl;
	CControl tabIndexControl;
	int oldTabIndex;
	Form topParent;

	parentControl = getParent();
	if(parentControl != null)
	{
		tabIndexControl = parentControl.findControlWithTabIndex(tabIndex);
	}
	else
	{
		tabIndexControl = null;
	}
	oldTabIndex = getTabIndex();
	setTabIndex_(tabIndex);
	if(parentControl != null)
	{
		parentControl.changeTabIndex(tabIndexControl, oldTabIndex);
		topParent = parentControl.getTopParent();
		if((topParent != null) 
			&& topParent.isStarted())
		{topParent.setFormTabOrder();}
	}
}

/**
 * Also stores the index as the Swing client property "tabIndex" on the component. The change fires
 * even when there is no Swing component.
 */
protected void setTabIndex_(int tabIndex)
{
	int oldTabIndex = getTabIndex();
	this.tabIndex = tabIndex;
	if(getJComponent() != null)
	{
		getJComponent().putClientProperty("tabIndex", new Integer(tabIndex));				
	}
	firePropertyChange("tabIndex", oldTabIndex, tabIndex);
}

/**
 * Tab stop maps to Swing focusability, so with tab stop off the desktop canFocus reports false.
 */
public final void setTabStop(boolean tabStop)
{
	if(getJComponent() != null)
	{
		boolean oldTabStop = getTabStop();
		this.tabstop = tabStop;
		getJComponent().setFocusable(tabstop);
		firePropertyChange("tabStop", oldTabStop, tabStop);				
	}
}

/**
 * Unlike most setters, this one does not require a Swing component, because the subclass hooks
 * handle the text.
 */
public final void setText(String text)
{
	String oldText = getText();
	setText_(text);
	firePropertyChange("text", oldText, text);				
}

abstract protected void setText_(String text);

public final void setTop(int top)
{
	setLocation(getLocation().x, top);
}

public final void setVisible(boolean visible)
{
	if(getJComponent() != null)
	{
		boolean oldVisible = getVisible();
		setVisible_(visible);
		firePropertyChange("visible", oldVisible, visible);
	}	
}

abstract protected void setVisible_(boolean visible);

public final void setWidth(int width)
{
	setSize(width, getSize().y);
}

/**
 * Resolves the text and the tool tip from the DsMessages source, falling back to the current value
 * when an id has no entry. An unknown id therefore reapplies the existing text and still fires
 * change events. The locale font is derived from the font as it was before these changes, and it
 * is applied last, only when non-null.
 */
protected void setupMessages()
{
	java.awt.Font	litfont;
	DsMessages		msgs;
	
	if(messagesHolder != null)
	{
		msgs = messagesHolder.getDsMessages();
		if(msgs != null)
		{
			litfont = msgs.getLocaleFont(getFont());

			if(textId != null)
			{
				String	textValue = msgs.getValue(textId.getMessageId());
				if(textValue == null)
				{
					textValue = getText();
				}
				setText(textValue);
			}
			if(toolTipId != null)
			{
				String	toolTipTextValue = msgs.getValue(toolTipId.getMessageId());
				if(toolTipTextValue == null)
				{
					toolTipTextValue = getToolTipText();
				}
				setToolTipText(toolTipTextValue);
			}
			if(litfont != null)
			{
				setFont(litfont);
			}
		}
	}
}

public final void show()
{
	setVisible(true);
}

/**
 * Only containers are revalidated, so their children are laid out before the repaint.
 */
public final void update()
{
	if(getJComponent() != null)
	{
		if(this instanceof CContainer)
		{
			getJComponent().validate();
		}
		getJComponent().repaint();
	}	
}

public final void setToolTipText(String text)
{
	if(getJComponent() != null)
	{
		String oldText = getToolTipText();
		setToolTipText_(text);
		firePropertyChange("toolTipText", oldText, text);
	}
}

abstract protected void setToolTipText_(String text);

public final String getToolTipText()
{
	if(getJComponent() != null)
		return getJComponent().getToolTipText();
	else
		return null;
}

public MessagesHolder getMessages()
{
	return messagesHolder;
}

/**
 * Copies only the messages name into the existing holder, which keeps the same holder object and
 * the ids registered with it in the constructor.
 */
public void setMessages(MessagesHolder messages)
{
	messagesHolder.setMessagesName(messages.getMessagesName());
}

public MessageIdHolder getTextId()
{
	return textId;
}

/**
 * Copies the id into the holder created in the constructor, so the holder registered with
 * messagesHolder stays the one in use.
 */
public void setTextId(MessageIdHolder newTextId)
{
	textId.setMessageId(newTextId.getMessageId());
}

public MessageIdHolder getToolTipId()
{
	return toolTipId;
}

public void setToolTipId(MessageIdHolder newToolTipId)
{
	toolTipId.setMessageId(newToolTipId.getMessageId());
}

/**
 * Starts as TOPLEFT. setDock resets it to 0 whenever a non-zero dock is set.
 */
private int anchor = ControlAnchor.TOPLEFT;

private int dock = ControlDock.NONE;

/**
 * Starts at -1 until setTabIndex_ stores a value.
 */
private int tabIndex = -1;

private MessagesHolder messagesHolder = null;

private MessageIdHolder textId = null;

private MessageIdHolder toolTipId = null;

/**
 * Mirrors the Swing focusable setting once setTabStop has run with a component present.
 */
private boolean tabstop = true;
/**
 * Read only in web mode; set by focus and select, and cleared through clearFormFocus.
 */
private boolean focused = false;

}
