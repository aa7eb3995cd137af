/*
 * Holds the name of a messages object chosen for a control and resolves it lazily to a DsMessages
 * fetched from the server of the control's top form. Setting the name turns blank text into null,
 * drops a cached object whose name no longer matches, notifies the owning control and pushes the
 * name to every registered MessageIdHolder. The ids therefore always carry this holder's current
 * name.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.manager.ServerImpl;

import java.util.ArrayList;

public class MessagesHolder
{
  private String messagesName;
  private DsMessages dsMessages;
  private CControl owner;
  private ArrayList messageIds;

  public MessagesHolder()
  {
    this(null);
  }


  /**
   * owner may be null; then no change events fire and getServer yields null, so getDsMessages
   * stays null.
   */
  public MessagesHolder(CControl owner)
  {
    this.owner = owner;
    messageIds = new ArrayList();
    messagesName = null;
  }

  /**
   * The new id adopts the current name at once, even when that name is null.
   */
  public void addMessageId(MessageIdHolder id)
  {
    messageIds.add(id);
    id.setMessagesName(messagesName);
  }

  protected ArrayList getMessageIds()
  {
    return messageIds;
  }

  public String getMessagesName()
  {
    // An unset name reads back as the empty string, so callers and equals never see null.
    return (messagesName == null) ? "" : messagesName;
  }

  protected ServerImpl getServer()
  {

    Form form = owner != null ? owner.getTopParent() : null;
    return form != null ? form.getServer() : null;
  }
  public void setMessagesName(String messagesName)
  {
    // Blank or whitespace-only names become null, so "  " and null both mean no messages object.
    if (messagesName != null)
    {
      if (messagesName.trim().length() == 0)
      {
        messagesName = null;
      }
    }
    String oldvalue = this.messagesName;
    this.messagesName = messagesName;
    if (dsMessages != null)
    {
      // A cached object is kept only when its name matches exactly; after clearing, the next
      // getDsMessages call fetches the new one.
      if (!dsMessages.getName().equals(messagesName))
      {
        dsMessages = null;
      }
    }
    if (owner != null)
    {
      owner.firePropertyChange("messagesHolder", oldvalue, this.messagesName);
    }
    for (int i = 0; i < messageIds.size(); i++)
    {
      ((MessageIdHolder)messageIds.get(i)).setMessagesName(messagesName);
    }
  }

  public boolean equals(Object o)
  {
    boolean rc = false;
    if (o instanceof MessagesHolder)
    {
      MessagesHolder m = (MessagesHolder)o;
      // Compares by displayed name, so a holder with no name equals any other holder with no name,
      // since both read as empty.
      rc = getMessagesName().equals(m.getMessagesName());
    }
    return rc;
  }

  public DsMessages getDsMessages()
  {
    if ( dsMessages == null && messagesName != null )
    {
      try
      {
    	// Any failure, including a null server when there is no owner or form, leaves the cache
    	// empty, and the lookup is retried on the next call.
    	dsMessages = (DsMessages)getServer().getMessagesManager().getObject( messagesName );
      }
      catch( Exception e)
      {
        dsMessages = null;
      }
    }
    return dsMessages;
  }

  public String toString()
  {
    return getMessagesName();
  }

}
